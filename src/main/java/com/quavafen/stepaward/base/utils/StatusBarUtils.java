/*
 * Makes the status bar transparent and lets content be laid out beneath it.
 */
package com.quavafen.stepaward.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarUtils {

    /**
     * 透明状态栏，darkText 为 true 时状态栏文字为深色
     */
    public static void setStatusBar(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces every earlier flag, so flags set before this call are
        // cleared; LIGHT_STATUS_BAR needs API 23 and setStatusBarColor needs API 21.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
