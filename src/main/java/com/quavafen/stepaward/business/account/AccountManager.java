/*
 * Holds the signed-in user's profile and token as static state. The token is written to a private
 * SharedPreferences file and also cached in memory, and login status depends only on whether that
 * token is non-empty.
 */
package com.quavafen.stepaward.business.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavafen.stepaward.business.track.EventTracker;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

public class AccountManager {

    public static final String PREFS_NAME = "account_data_manager";

    public static final String KEY_TOKEN = "token";
    public static final String KEY_LOGIN = "login";

    /**
     * Kept in memory only and never written to preferences here, so it is null after a process
     * restart until setUserInfo runs again.
     */
    private static UserInfo userInfo;
    private static String cachedToken;

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void saveToken(Context context, String token) {
        // The tracker's login flag is set before the write, and a null or empty token marks the
        // user as logged out.
        EventTracker.setLoggedIn(!TextUtils.isEmpty(token));
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_TOKEN, token);
        edit.commit();

        cachedToken = token;
    }

    public static String getToken(Context context) {
        // Preferences are read only while the cache is empty, so a stored empty token causes a
        // fresh read on every call.
        if (TextUtils.isEmpty(cachedToken)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            cachedToken = sp.getString(KEY_TOKEN, "");
        }
        return cachedToken;
    }

    /**
     * 是否已登陆
     */
    public static boolean isLoggedIn(Context context) {
        String token = getToken(context);
        return !TextUtils.isEmpty(token);
    }

}
