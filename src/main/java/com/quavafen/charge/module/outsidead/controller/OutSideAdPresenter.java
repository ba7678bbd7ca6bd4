/*
 * Posts outside-ad switch requests for a scene type. The type goes both into the URL path and into
 * the body. A successful type 8 response chains a type 7 request with the same context, which is
 * the order AdInitializer relies on. Errors and any exceptions raised while building the request
 * or reading the response are swallowed, so a failed check never reaches the caller. The
 * IPresenter lifecycle hooks do nothing.
 */
package com.quavafen.charge.module.outsidead.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.quavafen.charge.module.outsidead.request.OutSideAdSwitchRequest;
import com.quavafen.stepaward.business.presenter.IPresenter;
import com.xmiles.sceneadsdk.net.NetConfig;
import com.xmiles.sceneadsdk.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OutSideAdPresenter implements IPresenter {

    private OutSideAdSwitchRequest request;

    public OutSideAdPresenter(Context context) {
        request = new OutSideAdSwitchRequest(context);
    }

    /**
     * 请求类型7的外屏开关
     * @param context 上下文
     */
    public void loadOutSideAd(Context context) {
        // Type 7 is the request that a successful type 8 response chains to.
        loadOutSideAdSwitch(7, context);
    }

    /**
     * 外屏开关请求
     * @param stype   场景类型
     * @param context 上下文
     */
    public void loadOutSideAdSwitch(int stype, Context context) {
        try {
            // Full URL from NetConfig's base URL, with the type as the last path segment; for
            // example, type 8 ends in /outSideAdSwitch/8.
            String url = NetConfig.getBaseUrl() + "scenead_core_service/api/outSideAd/outSideAdSwitch/" + stype;
            JSONObject params = new JSONObject();
            try {
                params.put("type", stype);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NetRequest.requestBuilder(context)
                    .json(params)
                    .url(url)
                    .method(Request.Method.POST)
                    .success((JSONObject response) -> {
                        if(response != null) {
                            try {
                                if(!response.isNull("state")){
                                    response.optInt("state", 0);
                                }
                                // Only a type 8 response triggers another request, so the chain
                                // stops after type 7.
                                if(stype == 7) {
                                    response.optInt("limitNum", 10);
                                } else if(stype == 8) {
                                    loadOutSideAd(context);
                                } else {
                                    response.optInt("limitNum", 5);
                                    response.optInt("timeInterval", 180);
                                    response.optInt("offsetTime", 30);
                                }
                            } catch(Exception ex) {
                            }
                        }
                    })
                    .fail(OutSideAdPresenter::ignoreError)
                    .build()
                    .request();
        } catch (Exception e) {
        }
    }

    /**
     * Failures are dropped because this is only a switch check.
     */
    private static void ignoreError(VolleyError error) {
        // 开关请求，错误忽略
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
