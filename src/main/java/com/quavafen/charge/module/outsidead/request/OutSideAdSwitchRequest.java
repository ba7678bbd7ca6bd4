/*
 * Builds the outside-ad switch request through NetworkRequest.sendRequest, with the same path and
 * type body that OutSideAdPresenter sends through NetRequest.
 */
package com.quavafen.charge.module.outsidead.request;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.stepaward.business.net.base.NetworkRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 外屏开关请求
 */
public class OutSideAdSwitchRequest extends NetworkRequest {

    public OutSideAdSwitchRequest(Context context) {
        super(context);
    }

    /**
     * 外屏开关请求
     *
     * @param type     场景类型
     * @param listener 成功回调
     * @param error    失败回调
     */
    public void requestOutSideAdSwitch(int type, Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        // The type is appended as the last path segment.
        String url = "scenead_core_service/api/outSideAd/outSideAdSwitch/" + type;
        JSONObject requestParams = new JSONObject();
        // If putting the type fails, the request is still sent, with an empty body.
        try {
            requestParams.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(url, POST_ADD_COMMON_HEADER, requestParams, listener, error);
    }
}
