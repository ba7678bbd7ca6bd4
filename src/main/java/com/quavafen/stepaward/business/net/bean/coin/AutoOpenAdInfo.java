/*
 * Carries the reward dialog config that AutoOpenAdDialogActivity parses with fastjson through
 * these setters. The dialog reads reward, rewardUnit, btnContent and subBtnContent; it does not
 * read autoOpenAd or flowAd.
 */
package com.quavafen.stepaward.business.net.bean.coin;

/**
 * 自动弹出广告的奖励弹窗配置，以 JSON 传给 /main/Dialog/AutoOpenAdDialog
 */
public class AutoOpenAdInfo {

    /**
     * Stored as text, so whatever form the server sends is shown unchanged after the "+".
     */
    private String reward;
    private boolean autoOpenAd;
    private String rewardUnit;
    private String btnContent;
    /**
     * Null means the dialog shows no second reward line.
     */
    private String subBtnContent;
    private String flowAd;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public boolean isAutoOpenAd() {
        return autoOpenAd;
    }

    public void setAutoOpenAd(boolean autoOpenAd) {
        this.autoOpenAd = autoOpenAd;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public void setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public String getSubBtnContent() {
        return subBtnContent;
    }

    public void setSubBtnContent(String subBtnContent) {
        this.subBtnContent = subBtnContent;
    }

    public String getFlowAd() {
        return flowAd;
    }

    public void setFlowAd(String flowAd) {
        this.flowAd = flowAd;
    }
}
