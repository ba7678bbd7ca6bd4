/*
 * Drives an IChargeView from ChargeModel results. initCharge fetches the reminder A/B,
 * loadChargeConfig fetches the config that starts the timer, and uploadCoin reports the credited
 * coin and the lock. All results arrive through the view's callbacks. clearTask drops pending
 * model requests, while stopTimer goes to the ChargeManager got from the application context.
 */
package com.quavafen.charge.module.charge.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quavafen.charge.module.charge.model.ChargeModel;
import com.quavafen.charge.module.charge.model.bean.RespChargeReminderAb;
import com.quavafen.charge.module.charge.view.IChargeView;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.youbale.chargelibrary.ChargeManager;
import com.youbale.chargelibrary.bean.ChargeConfig;

/**
 * 充电赚金币：加载提醒 A/B 和充电配置，上传金币
 */
public class ChargePresenter {

    private final Context context;
    private final IChargeView view;
    private final ChargeModel model;

    public ChargePresenter(Context context, IChargeView view) {
        this.context = context.getApplicationContext();
        this.view = view;
        this.model = new ChargeModel(context);
    }

    public void initCharge() {
        model.requestReminderAb(new NetworkResultHelper<RespChargeReminderAb>() {
            @Override
            public void onSuccess(RespChargeReminderAb data) {
                // onChargeReady follows on success and failure alike, so the page always goes on;
                // a successful A/B result only adds onReminderAb before it.
                view.onReminderAb(data);
                view.onChargeReady();
            }

            @Override
            public void onFail(CommonServerError error) {
                view.onChargeReady();
            }
        });
    }

    public void loadChargeConfig() {
        model.requestChargeConfig(new NetworkResultHelper<ChargeConfig>() {
            @Override
            public void onSuccess(ChargeConfig config) {
                // Both callbacks get the same config, with view setup coming before the timer
                // start.
                view.onChargeConfig(config);
                view.onStartTimer(config);
            }

            @Override
            public void onFail(CommonServerError error) {
                // 没有配置就不开始计时，页面再次就绪时重试
            }
        });
    }

    public void uploadCoin(String encryptedCoin) {
        model.uploadCoin(encryptedCoin, new NetworkResultHelper<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Missing keys read as false and 0 through fastjson's value getters, so an absent
                // lock reads as not locked.
                view.onUploadCoinResult(true, data.getBooleanValue("lock"), data.getFloatValue("coin"));
            }

            @Override
            public void onFail(CommonServerError error) {
                // Failure goes to a different callback than success, and carries no lock or coin.
                view.onUploadCoinStatus(false);
            }
        });
    }

    public void stopTimer() {
        ChargeManager.getInstance(context).stopTimer();
    }

    /**
     * 丢弃未返回的请求，页面暂停后不再收到结果
     */
    public void clearTask() {
        model.cancelAll();
    }
}
