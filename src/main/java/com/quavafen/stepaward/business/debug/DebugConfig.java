/*
 * Tests the debuggable flag of the running app, reached through Utils.getApp(), so Utils.init must
 * have run first.
 */
package com.quavafen.stepaward.business.debug;

import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.Utils;

public class DebugConfig {

    /**
     * 是否为可调试的包
     */
    public static boolean isDebug() {
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
