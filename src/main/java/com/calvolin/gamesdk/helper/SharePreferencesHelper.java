/*
 * Typed read and write helpers over one private SharedPreferences file named by
 * SharePreferencesKeys.PREF_FILE_NAME, so every key from every method shares that file. Writers
 * open an editor, put one value and commit; readers fall back to a default when the key is absent.
 * writeObject and readObject add Java serialization plus Base64 on top of the string write and
 * read, so an object stored with one must be read with the other.
 */
package com.calvolin.gamesdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.NonNull;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SharePreferencesHelper {
    /**
     * Returns false only when context is null; otherwise true, without checking the result of
     * commit().
     */
    public static boolean write(Context context, @NonNull String data, @NonNull String tagname) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(tagname, data);
        // commit() blocks until the value is written, unlike apply().
        editor.commit();
        return true;
    }

    public static boolean write(Context context, @NonNull boolean data, @NonNull String tagname) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(tagname, data);
        editor.commit();
        return true;
    }

    public static boolean write(Context context, @NonNull int data, @NonNull String tagname) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(tagname, data);
        editor.commit();
        return true;
    }

    public static boolean write(Context context, @NonNull long data, @NonNull String tagname) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(tagname, data);
        editor.commit();
        return true;
    }

    /**
     * Returns an empty string for an absent key, so callers cannot tell a missing key from a
     * stored empty string.
     */
    public static String read(@NonNull Context context, @NonNull String tagname) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(tagname, "");
        return data;
    }

    /**
     * Absent keys read as false.
     */
    public static boolean readBoolean(@NonNull Context context, @NonNull String tagname) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        boolean data = sharedPreferences.getBoolean(tagname, false);
        return data;
    }

    /**
     * Absent keys read as 0; use the three-argument overload when 0 is a meaningful stored value.
     */
    public static int readInt(@NonNull Context context, @NonNull String tagname) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        int data = sharedPreferences.getInt(tagname, 0);
        return data;
    }

    public static int readInt(@NonNull Context context, @NonNull String tagname, int defaultValue) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        int data = sharedPreferences.getInt(tagname, defaultValue);
        return data;
    }

    public static long readLong(@NonNull Context context, @NonNull String tagname) {
        // Delegates with 0 as the default.
        return readLong(context, tagname, 0);
    }

    public static long readLong(@NonNull Context context, @NonNull String tagname, long defaultValue) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        long data = sharedPreferences.getLong(tagname, defaultValue);
        return data;
    }

    /**
     * Unlike the write methods, has no null check on context and returns true whatever commit()
     * reports.
     */
    public static boolean remove(Context context, @NonNull String tagname) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SharePreferencesKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.remove(tagname);
        editor.commit();
        return true;
    }

    /**
     * 以序列化后的 Base64 字符串保存对象（推广信息缓存用）
     */
    public static boolean writeObject(Context context, Serializable data, @NonNull String tagname) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(data);
            // Closing first flushes the object stream's buffered bytes into the array; reading the
            // array earlier could give a truncated record.
            out.close();
            // Stored through the string write, so readObject fetches it with read and decodes with
            // the same Base64 flag.
            return write(context, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT), tagname);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 读取 writeObject 保存的对象，没有或读取失败时返回 null
     */
    public static Object readObject(@NonNull Context context, @NonNull String tagname) {
        try {
            // An absent key reads as an empty string that decodes to no bytes, so
            // ObjectInputStream throws and null is returned; a stored null also reads back as
            // null.
            byte[] bytes = Base64.decode(read(context, tagname), Base64.DEFAULT);
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
