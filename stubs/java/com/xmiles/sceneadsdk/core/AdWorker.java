// Stand-in for the ad SDK (com.xmiles.sceneadsdk), which no registry serves: see README.md.
// A plain stand-in: no ad is fetched or drawn; load() reports loaded, show() reports closed.
package com.xmiles.sceneadsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;

public class AdWorker {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String position;
    private SimpleAdListener listener;

    public AdWorker(Context context, String position) {
        this.position = position;
    }

    public void setAdListener(SimpleAdListener adListener) {
        listener = adListener;
    }

    public void load() {
        Log.i("AdWorker", "load " + position);
        handler.post(() -> listener.onAdLoaded());
    }

    public void show() {
        Log.i("AdWorker", "show " + position);
        handler.post(() -> listener.onAdClosed());
    }
}
