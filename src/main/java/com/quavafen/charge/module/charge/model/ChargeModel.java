/*
 * Issues the charge endpoints, each a POST under the CHARGE path prefix on the inherited host,
 * through NetworkRequest.request. The server's data object is parsed into each helper's type
 * argument, so callers pass anonymous NetworkResultHelper classes, as ChargePresenter does.
 */
package com.quavafen.charge.module.charge.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quavafen.charge.module.charge.model.bean.RespChargeReminderAb;
import com.quavafen.charge.module.charge.model.bean.RespChargeReward;
import com.quavafen.stepaward.business.net.base.NetworkRequest;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.youbale.chargelibrary.bean.ChargeConfig;

/**
 * 充电相关请求
 */
public class ChargeModel extends NetworkRequest {

    private static final String CHARGE = "tool-step-service/api/charge/";

    public ChargeModel(Context context) {
        super(context);
    }

    /**
     * The response's data object is parsed straight into the library's ChargeConfig.
     */
    public void requestChargeConfig(NetworkResultHelper<ChargeConfig> helper) {
        request(CHARGE + "config", host, null, helper);
    }

    /**
     * 上传金币，返回 coin（入账金币）和 lock（是否已达每日上限）
     */
    public void uploadCoin(String encryptedCoin, NetworkResultHelper<JSONObject> helper) {
        // The encrypted coin goes in the body field "coin".
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("coin", encryptedCoin);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        request(CHARGE + "uploadCoin", host, params, helper);
    }

    public void requestReminderAb(NetworkResultHelper<RespChargeReminderAb> helper) {
        request(CHARGE + "reminderAb", host, null, helper);
    }

    /**
     * Like config, reminderAb and reward, this sends a null body; only uploadCoin sends
     * parameters.
     */
    public void reportReminderShow(NetworkResultHelper<Object> helper) {
        request(CHARGE + "reminderShow", host, null, helper);
    }

    /**
     * 领取充电奖励，回调的结果为 RespChargeReward
     */
    public void requestChargeReward(NetworkResultHelper<RespChargeReward> helper) {
        request(CHARGE + "reward", host, null, helper);
    }
}
