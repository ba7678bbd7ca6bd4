// Stand-in for the ad SDK (com.xmiles.sceneadsdk), which no registry serves: see README.md.
package com.xmiles.sceneadsdk.h;

import android.util.Log;

/** The SDK's logger: a for errors, b for debug lines. */
public class a_2 {

    public static void a(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
