package com.quavafen.charge.module.outsidead;

import android.app.Application;

public class AdInitializer {

    public static void init(Application application) {
    }
}
