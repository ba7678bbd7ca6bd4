// Stand-in for the ad SDK (com.xmiles.sceneadsdk), which no registry serves: see README.md.
package com.xmiles.sceneadsdk.lockscreen;

import android.app.Activity;

/** The SDK's lock screen page; the app only tells it apart from its own pages. */
public class LockScreenActivity extends Activity {
}
