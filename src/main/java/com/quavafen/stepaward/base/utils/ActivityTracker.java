/*
 * Writes the simple class name of a destroyed activity into SourcePageManager, overwriting the
 * earlier value.
 */
package com.quavafen.stepaward.base.utils;

import android.app.Activity;

import com.quavafen.stepaward.business.activity.SourcePageManager;

public class ActivityTracker {

    /**
     * 页面销毁后，它成为下一个页面的来源页面
     */
    public static void onActivityDestroyed(Activity activity) {
        SourcePageManager.getInstance().setSourcePage(activity.getClass().getSimpleName());
    }
}
