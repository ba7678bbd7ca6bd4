// Stand-in for the analytics SDK's interface (com.sensorsdata.analytics.android.sdk), which no registry serves: see README.md.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

/** A page that tells the analytics SDK its url and its own properties. */
public interface ScreenAutoTracker {

    String getScreenUrl();

    /**
     * The SDK's version also declares throws JSONException.
     */
    JSONObject getTrackProperties();
}
