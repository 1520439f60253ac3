/*
 * True only for a non-null sequence of at least one character; whitespace counts as content.
 */
package com.valmelor.globalsdk.util;

/**
 * 字符串工具
 */
public final class StringUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
