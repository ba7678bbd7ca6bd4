/*
 * Base for request classes. Each call POSTs a JSON body to host plus path through one Volley queue
 * shared by all instances, adds token and device headers, and passes on only the response's data
 * object. request() also parses that object with fastjson into the helper's type argument and
 * wraps failures in CommonServerError. Each request is tagged with the object that sent it, so
 * cancelAll drops only that object's requests.
 */
package com.quavafen.stepaward.business.net.base;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.xmiles.sceneadsdk.net.NetConfig;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务请求基类：POST JSON 到服务器，带公共请求头，返回的 data 交给回调
 */
public class NetworkRequest {

    /**
     * Every request() call uses this method, so even calls with no body are POSTs.
     */
    public static final int POST_ADD_COMMON_HEADER = Request.Method.POST;

    private static RequestQueue queue;
    private static Context queueContext;

    protected Context context;

    /**
     * Read once per instance, at construction.
     */
    protected String host = NetConfig.getBaseUrl();

    public NetworkRequest(Context context) {
        this.context = context.getApplicationContext();
        // The queue is rebuilt when a different application context arrives, such as each
        // Robolectric test's new Application; requests pending on the old queue stay there.
        if (queue == null || queueContext != this.context) {
            queue = Volley.newRequestQueue(this.context);
            queueContext = this.context;
        }
    }

    protected void sendRequest(String url, int method, JSONObject params,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(host + url, method, params, listener, errorListener);
    }

    protected <T> void request(String path, String host, JSONObject params, NetworkResultHelper<T> helper) {
        // The type comes from the helper's class: an anonymous class implementing
        // NetworkResultHelper<RespChargeReward> yields RespChargeReward, and a class with no
        // parameterized interface leaves Object.
        Type type = Object.class;
        for (Type t : helper.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        Type dataType = type;
        // A data member that is missing or not an object reaches onSuccess as null.
        send(host + path, POST_ADD_COMMON_HEADER, params,
                data -> helper.onSuccess(data == null ? null : JSON.parseObject(data.toString(), dataType)),
                error -> helper.onFail(new CommonServerError(error)));
    }

    private void send(String url, int method, JSONObject params,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Only the data member of the top-level reply is passed on; any other members beside it
        // are dropped.
        JsonObjectRequest request = new JsonObjectRequest(method, url, params,
                response -> listener.onResponse(response.optJSONObject("data")), errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", AccountManager.getToken(context));
                headers.put("device", String.valueOf(Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID)));
                return headers;
            }
        };
        // The tag ties cancelAll to this instance, so ChargePresenter.clearTask cancels only its
        // own model's calls.
        request.setTag(this);
        queue.add(request);
    }

    /**
     * 取消本对象发出的、还未返回的请求
     */
    public void cancelAll() {
        queue.cancelAll(this);
    }
}
