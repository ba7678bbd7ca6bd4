/*
 * Volley-based requests for the two protected award-coin endpoints, each sent as a POST with
 * common headers and an empty JSON body through NetworkRequest.sendRequest. They take the same
 * paths that CoinAwardPresenter calls through NetRequest.
 */
package com.quavafen.charge.module.coinaward;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.stepaward.business.net.base.NetworkRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 奖励金币请求
 */
public class CoinAwardRequest extends NetworkRequest {

    public CoinAwardRequest(Context context) {
        super(context);
    }

    /**
     * 获取奖励金币
     * @param listener 成功回调
     * @param error    失败回调
     * @throws JSONException
     */
    public void requestGetAwardCoin(Response.Listener<JSONObject> listener,
                                    Response.ErrorListener error) throws JSONException {
        // Asks how many coins are due. The body is empty because the endpoint needs no parameters.
        String url = "scenead_core_service/api/protect/getAwardCoin";
        JSONObject requestParams = new JSONObject();
        sendRequest(url, POST_ADD_COMMON_HEADER, requestParams, listener,
                error);
    }

    /**
     * 领取奖励金币
     * @param listener 成功回调
     * @param error    失败回调
     */
    public void requestAwardCoin(Response.Listener<JSONObject> listener,
                                    Response.ErrorListener error) throws JSONException {
        // Confirms the award. Results go only to the caller's listeners.
        String url = "scenead_core_service/api/protect/awardCoin";
        JSONObject requestParams = new JSONObject();
        sendRequest(url, POST_ADD_COMMON_HEADER, requestParams, listener,
                error);
    }
}
