/*
 * Preference file name and key constants shared with SharePreferencesHelper for stored settings.
 */
package com.calvolin.gamesdk.helper;

public class SharePreferencesKeys {
    public final static String PREF_FILE_NAME = "pref_config_key";//文件名
    public final static String PREF_KEY_DEVICE_ID = "device_id";//设备ID
    public static final String IS_NOT_FIRST_TIME = "is_not_first_time";
}
