// Stand-in for the charge library (com.youbale.chargelibrary), which no registry serves: see README.md.
package com.youbale.chargelibrary.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInUIThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeFromUiThread(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
