package com.quavafen.charge.module.coinaward.callback;

/**
 * @Description: 奖励金币回调
 */
public interface CoinAwardListener {

    /**
     * 获取奖励金币
     *
     * @param coin   金币数
     * @param result 是否奖励
     */
    void onCoinAwarded(int coin, boolean result);
}
