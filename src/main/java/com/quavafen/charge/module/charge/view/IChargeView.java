/*
 * Callbacks that ChargePresenter fires. onReminderAb comes before onChargeReady, and
 * onChargeConfig comes before onStartTimer with the same config. Uploads end in onUploadCoinResult
 * on success or onUploadCoinStatus(false) on failure.
 */
package com.quavafen.charge.module.charge.view;

import com.quavafen.charge.module.charge.model.bean.RespChargeReminderAb;
import com.youbale.chargelibrary.bean.ChargeConfig;

public interface IChargeView {

    void onChargeReady();

    void onChargeConfig(ChargeConfig chargeConfig);

    void onReminderAb(RespChargeReminderAb data);

    void onStartTimer(ChargeConfig chargeConfig);

    void onUploadCoinResult(boolean success, boolean needLock, float beaNum);

    void onUploadCoinStatus(boolean success);
}
