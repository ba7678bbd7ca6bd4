/*
 * Only logs. Both entry points write one info line under TAG with the event, the properties' JSON
 * text and the static loggedIn flag, which stays false until setLoggedIn is called.
 */
package com.quavafen.stepaward.business.track;

import android.util.Log;

import org.json.JSONObject;

/**
 * 埋点：事件名、属性和登录状态写入日志
 */
public class EventTracker {

    public static final String TAG = "EventTracker";

    private static boolean loggedIn;

    public static void setLoggedIn(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }

    public static void trackEvent(String event, JSONObject properties) {
        track(event, properties);
    }

    public static void track(String event, JSONObject properties) {
        Log.i(TAG, event + " " + properties + " loggedIn=" + loggedIn);
    }
}
