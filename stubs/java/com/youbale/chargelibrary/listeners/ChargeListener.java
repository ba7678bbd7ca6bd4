// Stand-in for the charge library (com.youbale.chargelibrary), which no registry serves: see README.md.
package com.youbale.chargelibrary.listeners;

public interface ChargeListener {

    void onAddCoin(float beaNum, long time);

    void onChargeChange(int battery, boolean isCharging);

    void uploadCoin(float beaNum);

    void stopAddCoin(boolean isDailyLimit, boolean isNetLimit);

    void getAllCoin(float allCoin);
}
