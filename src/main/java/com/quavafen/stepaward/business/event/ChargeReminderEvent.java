package com.quavafen.stepaward.business.event;

/**
 * 当天第一次充电提醒
 */
public class ChargeReminderEvent {
}
