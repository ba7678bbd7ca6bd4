// Stand-in for the charge library (com.youbale.chargelibrary), which no registry serves: see README.md.
package com.youbale.chargelibrary.bean;

/**
 * Charge config from the server: coins left today, coins per millisecond of charging, whether the
 * daily limit is reached, and the coins earned today.
 */
public class ChargeConfig {

    private float remainCoin;
    private float coinRate;
    private boolean reachLimit;
    private float allCoin;

    public float getRemainCoin() {
        return remainCoin;
    }

    public void setRemainCoin(float remainCoin) {
        this.remainCoin = remainCoin;
    }

    public float getCoinRate() {
        return coinRate;
    }

    public void setCoinRate(float coinRate) {
        this.coinRate = coinRate;
    }

    public boolean getReachLimit() {
        return reachLimit;
    }

    public void setReachLimit(boolean reachLimit) {
        this.reachLimit = reachLimit;
    }

    public float getAllCoin() {
        return allCoin;
    }

    public void setAllCoin(float allCoin) {
        this.allCoin = allCoin;
    }
}
