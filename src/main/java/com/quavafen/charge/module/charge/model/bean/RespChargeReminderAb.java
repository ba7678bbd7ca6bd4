/*
 * Holds the reminderAb data as fastjson parses it through these setters. ChargePresenter hands it
 * to IChargeView.onReminderAb only when the request succeeds, and absent keys leave false and
 * null.
 */
package com.quavafen.charge.module.charge.model.bean;

/**
 * 充电提醒 A/B：是否弹出提醒和提醒文案
 */
public class RespChargeReminderAb {

    private boolean popAbValye;
    private String popDoc;

    public boolean isPopAbValye() {
        return popAbValye;
    }

    public void setPopAbValye(boolean popAbValye) {
        this.popAbValye = popAbValye;
    }

    public String getPopDoc() {
        return popDoc;
    }

    public void setPopDoc(String popDoc) {
        this.popDoc = popDoc;
    }
}
