/*
 * Closes each given stream in turn, skipping nulls and printing any close failure, so one failing
 * close does not stop the rest.
 */
package com.valmelor.globalsdk.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流
 */
public final class CloseUtils {

    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
