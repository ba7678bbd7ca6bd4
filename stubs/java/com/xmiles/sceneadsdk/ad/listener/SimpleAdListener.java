// Stand-in for the ad SDK (com.xmiles.sceneadsdk), which no registry serves: see README.md.
package com.xmiles.sceneadsdk.ad.listener;

/** Ad callbacks, each empty until overridden. */
public abstract class SimpleAdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed(String errorMsg) {
    }

    public void onAdClosed() {
    }
}
