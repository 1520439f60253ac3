/*
 * Recursive directory removal and rename within the same directory.
 */
package com.valmelor.globalsdk.util;

import java.io.File;

/**
 * 文件工具
 */
public final class FileUtils {

    /**
     * 删除目录及其内容
     */
    public static boolean deleteDir(File dir) {
        // listFiles is null for a plain file or an unreadable directory, and then only dir.delete
        // runs. Child delete results are ignored, so a child that stays makes the final delete
        // return false.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 同目录下重命名
     */
    public static boolean rename(File file, String newName) {
        // The new name is resolved against the same parent, so the file stays in its directory.
        return file.renameTo(new File(file.getParentFile(), newName));
    }
}
