/*
 * Small file helpers used when copying libraries: an existence check on a path and a buffered copy
 * from a stream into a file.
 */
package com.dalsaria.libsofilecompat.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private static int bufferSize = 2048;

    public static boolean fileExists(String path) {
        boolean result = false;

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.exists()) {
                result = true;
            }
        }
        return result;
    }


    /**
     * 把stream写入指定路径文件中
     *
     * @param from    输入流
     * @param toPath  文件保存路径
     * @throws IOException
     */
    public static void writeStreamToFile(InputStream from, String toPath) throws IOException {
        // A null stream or empty path makes this a no-op, which is how a null from openSoFile
        // turns into a skipped copy.
        if(from == null || TextUtils.isEmpty(toPath)){
            return;
        }

        // Opening truncates any existing file at toPath, and the input is then read 2048 bytes at
        // a time.
        FileOutputStream mOutputStream = new FileOutputStream(toPath);
        byte[] buf = new byte[bufferSize];
        int len;
        while ((len = from.read(buf)) != -1) {
            mOutputStream.write(buf, 0, len);
        }
        // The input stream is closed here, so callers hand over ownership of it.
        from.close();
        mOutputStream.close();
    }
}
