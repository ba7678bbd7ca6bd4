/*
 * Wraps one named SharedPreferences file with a single Editor made at construction; each
 * getInstance call builds a new wrapper with its own editor.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定文件名的 SharedPreferences，put 之后 commit 生效
 */
public class SpUtils {

    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;

    private SpUtils(SharedPreferences sp) {
        this.sp = sp;
        this.editor = sp.edit();
    }

    public static SpUtils getInstance(Context context, String name, int mode) {
        return new SpUtils(context.getSharedPreferences(name, mode));
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * Puts are only staged in the editor: reads through sp do not see them until commit, and
     * another wrapper's staged puts are kept separately.
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    /**
     * commit writes synchronously; its boolean result is ignored.
     */
    public void commit() {
        editor.commit();
    }
}
