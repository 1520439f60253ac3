/*
 * Describes which plugin files a build loads and which package each file provides. PluginLoader
 * asks getPluginNames for the files to request and load, and getPluginPackages to map a file name
 * to the package it checks before loading. Variants only replace file names; every name maps onto
 * one of four fixed packages.
 */
package com.valmelor.globalsdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件加载配置接口
 * <p>定义插件的名称和包名映射，支持不同渠道版本的替换
 */
public interface PluginConfig {

    String PLUGIN_BASE = "com.valmelor.globalsdk.plugin.base";
    String PLUGIN_LOGIN = "com.valmelor.globalsdk.plugin.login";
    String PLUGIN_PAY = "com.valmelor.globalsdk.plugin.pay";
    String PLUGIN_CENTER = "com.valmelor.globalsdk.plugin.center";

    // 获取插件名称列表
    String[] getPluginNames();

    // 获取插件名称到包名的映射
    Map<String, String> getPluginPackages();

    // 默认配置：谷歌支付（标准版）
    PluginConfig DEFAULT = new BasePluginConfig() {

    };

    // 韩国渠道配置（替换登录为韩国版，谷歌支付）
    PluginConfig GOOGLE_VARIANT = new BasePluginConfig() {
        @Override
        public String[] getPluginNames() {
            // login_korea and pay_google provide the same packages as the default files, so
            // PluginChecker treats them alike.
            return new String[]{"base", "login_korea", "pay_google", "center"};
        }
    };
    // OneStore渠道配置（韩国版登录，OneStore支付）
    PluginConfig ONESTORE_VARIANT = new BasePluginConfig() {
        @Override
        public String[] getPluginNames() {
            return new String[]{"base", "login_korea", "pay_onestore", "center"};
        }
    };


    /**
     * 插件配置基类
     * 提供通用实现，子类可按需覆盖
     */
    abstract class BasePluginConfig implements PluginConfig {

        @Override
        public String[] getPluginNames() {
            return new String[]{"base", "login", "pay_google", "center"};
        }

        @Override
        public Map<String, String> getPluginPackages() {
            // A new map is built on every call, so a caller may change it without affecting
            // others.
            Map<String, String> map = new HashMap<>();
            // 基础插件
            map.put("base", PLUGIN_BASE);
            // 登录插件（统一包名）
            map.put("login", PLUGIN_LOGIN);
            // Two file names share one package: whichever the active variant lists, the loaded
            // plugin is found under PLUGIN_LOGIN.
            map.put("login_korea", PLUGIN_LOGIN);  // 韩国登录
            // 支付插件（统一包名）
            map.put("pay_google", PLUGIN_PAY);
            map.put("pay_onestore", PLUGIN_PAY);  // OneStore支付
            // 用户中心插件
            map.put("center", PLUGIN_CENTER);

            // A name missing from this map gives a null package in PluginLoader's lookup.
            return map;
        }
    }
}
