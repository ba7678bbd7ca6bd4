/*
 * One shared instance returns SystemClock.elapsedRealtime(), which keeps counting through deep
 * sleep; subtract two readings to get a duration.
 */
package com.quavafen.stepaward.base.utils;

import android.os.SystemClock;

/**
 * 计时用的时钟：开机以来的毫秒数，不受修改系统时间影响
 */
public class UsageTimer {

    private static final UsageTimer INSTANCE = new UsageTimer();

    public static UsageTimer getInstance() {
        return INSTANCE;
    }

    public long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }
}
