/*
 * Holds one plugin record from the update response, annotated for Gson with the JSON keys
 * filename, version and path. PluginLoader uses the file name to build local and asset paths,
 * compares the version with the local APK's versionCode, and downloads a replacement from the
 * path.
 */
package com.valmelor.globalsdk.internal;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 插件, 版本信息
 */
public class PluginEntry {
    /**
     * 插件文件名，如 login（登录插件）、pay_google（谷歌支付插件）
     */
    @SerializedName("filename")
    private String fileName;
    @SerializedName("version")
    private int version;
    @SerializedName("path")
    private String path;

    public PluginEntry() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Labels fileName as name and path as source, so log lines use those words.
     */
    @Override
    @NonNull
    public String toString() {
        return "PluginEntry{" +
                "name='" + fileName + '\'' +
                ", version=" + version +
                ", source='" + path + '\'' +
                '}';
    }
}
