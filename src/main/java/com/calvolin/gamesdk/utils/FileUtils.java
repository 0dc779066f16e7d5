/*
 * Saves and loads whole UTF-8 text files in the private files directory of the SDK's global
 * context. A name written by writeJson is read back by readJson. Both swallow IO errors: writes
 * only print the trace, reads give an empty string.
 */
package com.calvolin.gamesdk.utils;

import com.calvolin.gamesdk.QMYXSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 在应用私有目录读写文本文件
 */
public class FileUtils {

    public static void writeJson(String fileName, String json) {
        try {
            // No append flag, so each write truncates and replaces the whole file.
            FileOutputStream out = new FileOutputStream(new File(QMYXSDK.context.getFilesDir(), fileName));
            out.write(json.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 文件不存在或读取失败时返回 "" */
    public static String readJson(String fileName) {
        File file = new File(QMYXSDK.context.getFilesDir(), fileName);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int n = in.read(bytes);
            in.close();
            // Math.max turns a -1 end-of-stream result into 0, giving "" instead of an exception.
            // n also limits the string to the bytes actually read.
            return new String(bytes, 0, Math.max(n, 0), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
