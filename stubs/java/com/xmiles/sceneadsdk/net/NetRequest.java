// Stand-in for the ad SDK (com.xmiles.sceneadsdk), which no registry serves: see README.md.
package com.xmiles.sceneadsdk.net;

import android.content.Context;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/** A JSON request sent with Volley; success gets the answer's data, fail the Volley error. */
public class NetRequest {

    private static RequestQueue queue;
    private static Context queueContext;

    private final Builder builder;

    private NetRequest(Builder builder) {
        this.builder = builder;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public void request() {
        Context context = builder.context;
        if (queue == null || queueContext != context) {
            queue = Volley.newRequestQueue(context);
            queueContext = context;
        }
        String device = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        queue.add(new JsonObjectRequest(builder.method, builder.url, builder.json,
                response -> builder.success.onResponse(response.optJSONObject("data")), builder.fail) {
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("device", device);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private JSONObject json;
        private String url;
        private int method;
        private Response.Listener<JSONObject> success;
        private Response.ErrorListener fail;

        Builder(Context context) {
            this.context = context;
        }

        public Builder json(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder success(Response.Listener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public Builder fail(Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
