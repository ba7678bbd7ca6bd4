/*
 * Immutable event: the battery level and charging flag are fixed in the constructor and only read
 * afterwards.
 */
package com.quavafen.stepaward.business.event;

/**
 * 电量或充电状态变化
 */
public class ChargeChangeEvent {

    private final int battery;
    private final boolean charging;

    public ChargeChangeEvent(int battery, boolean charging) {
        this.battery = battery;
        this.charging = charging;
    }

    public int getBattery() {
        return battery;
    }

    public boolean isCharging() {
        return charging;
    }
}
