/*
 * Requests the award-coin amount, reports it to a CoinAwardListener, and sends a separate award
 * confirmation. Both calls POST an empty JSON body to the base URL plus a path through the
 * NetRequest builder. Every response or error of the amount request reaches the listener, with 300
 * as the fallback. The confirmation's outcome is ignored.
 */
package com.quavafen.charge.module.coinaward.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.quavafen.charge.module.coinaward.callback.CoinAwardListener;
import com.quavafen.charge.module.coinaward.CoinAwardRequest;
import com.quavafen.stepaward.business.presenter.IPresenter;
import com.xmiles.sceneadsdk.net.NetConfig;
import com.xmiles.sceneadsdk.net.NetRequest;

import org.json.JSONObject;

/**
 * @Description: 奖励金币的presenter
 */
public class CoinAwardPresenter implements IPresenter {

    private CoinAwardRequest request;
    private CoinAwardListener listener;

    public CoinAwardPresenter(Context context, CoinAwardListener listener) {
        this.listener = listener;
        request = new CoinAwardRequest(context);
    }

    /**
     * An exception thrown while building or sending is printed, and the listener is then not
     * called.
     */
    public void loadGetAwardCoin(Context context) {
        try {
            String url = NetConfig.getBaseUrl() + "scenead_core_service/api/protect/getAwardCoin";
            NetRequest.requestBuilder(context)
                    .json(new JSONObject())
                    .url(url)
                    .method(Request.Method.POST)
                    .success(this::handleAwardResponse)
                    .fail(this::handleAwardError)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAwardResponse(JSONObject response) {
        if (response != null) {
            // Missing fields fall back to 0 coins and award true.
            int coin = response.optInt("coin", 0);
            boolean result = response.optBoolean("award", true);
            if (listener != null) {
                listener.onCoinAwarded(coin, result);
            }
        } else {
            // 响应为空，默认300
            if (listener != null) {
                // A null body is treated as an award of 300.
                listener.onCoinAwarded(300, true);
            }
        }
    }

    private void handleAwardError(VolleyError error) {
        // 请求金币失败默认300
        if (listener != null) {
            // A network error also reports an award of 300, so the listener always gets a positive
            // result.
            listener.onCoinAwarded(300, true);
        }
    }

    /**
     * Sends the confirmation and ignores both success and failure.
     */
    public void loadAwardCoin(Context context) {
        try {
            String url = NetConfig.getBaseUrl() + "scenead_core_service/api/protect/awardCoin";
            NetRequest.requestBuilder(context)
                    .json(new JSONObject())
                    .url(url)
                    .method(Request.Method.POST)
                    .success(CoinAwardPresenter::ignoreResponse)
                    .fail(CoinAwardPresenter::ignoreError)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ignoreError(VolleyError error) {
        // 结果忽略
    }

    private static void ignoreResponse(JSONObject response) {
        // 结果忽略
    }
    /**
     * The IPresenter lifecycle hooks hold no work, since no request is tracked for cancellation.
     */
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
