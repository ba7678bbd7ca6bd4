/*
 * Holds the reward endpoint's data as fastjson parses it through these setters; a key missing from
 * the data leaves receiveCoin at 0 and showAd false.
 */
package com.quavafen.charge.module.charge.model.bean;

/**
 * 充电奖励：领到的金币和是否展示广告
 */
public class RespChargeReward {

    private int receiveCoin;
    private boolean showAd;

    public int getReceiveCoin() {
        return receiveCoin;
    }

    public void setReceiveCoin(int receiveCoin) {
        this.receiveCoin = receiveCoin;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }
}
