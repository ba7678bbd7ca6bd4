/*
 * Immutable event whose int type is fixed at construction.
 */
package com.quavafen.stepaward.business.event;

/**
 * 提现气泡，type 为气泡类型
 */
public class WithdrawBubbleEvent {

    private final int type;

    public WithdrawBubbleEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
