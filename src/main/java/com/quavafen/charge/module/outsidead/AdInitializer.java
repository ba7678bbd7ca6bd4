/*
 * At application start, requests the type 8 outside-ad switch; its success handler then requests
 * type 7.
 */
package com.quavafen.charge.module.outsidead;

import android.app.Application;

import com.quavafen.charge.module.outsidead.controller.OutSideAdPresenter;

public class AdInitializer {

    public static void init(Application application) {
        new OutSideAdPresenter(application).loadOutSideAdSwitch(8, application);
    }
}
