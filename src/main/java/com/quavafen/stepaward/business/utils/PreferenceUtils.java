/*
 * Static int and long access to the default SharedPreferences of Utils.getApp(). The preferences
 * are looked up on each call, so Utils.init must run first.
 */
package com.quavafen.stepaward.business.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;

/**
 * 应用默认 SharedPreferences 的读写
 */
public class PreferenceUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    }

    /**
     * An absent key reads as 0, for ints and longs alike.
     */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
