/*
 * Copies a stream into a file, creating missing parent directories. Both streams are always
 * closed, and the result reports success, with IO errors printed rather than thrown.
 */
package com.valmelor.globalsdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public final class FileIOUtils {

    /**
     * 把输入流写入文件（创建上级目录），并关闭流
     */
    public static boolean writeFileFromIS(File file, InputStream is) {
        OutputStream os = null;
        try {
            File parent = file.getParentFile();
            // Gives up early if the parent is missing and cannot be made; the finally block still
            // closes the input stream.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 only at end of stream, and a short read writes just the bytes it
            // got.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(is, os);
        }
    }
}
