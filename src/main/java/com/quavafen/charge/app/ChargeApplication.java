/*
 * Sets up process-wide libraries when the app starts, and forwards every activity's start and stop
 * to ChargeHelper's static hooks. Utils.init runs first because shown helpers such as
 * PreferenceUtils and DebugConfig read Utils.getApp(). TestChargeApplication prepares the test
 * server and ARouter's route cache, then calls this onCreate.
 */
package com.quavafen.charge.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.quavafen.charge.module.charge.ChargeHelper;
import com.quavafen.charge.module.outsidead.AdInitializer;
import com.quavafen.stepaward.business.floatwindow.FloatWindowAbManager;

public class ChargeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ARouter.init(this);
        AdInitializer.init(this);
        FloatWindowAbManager.getInstance().init(this);
        // Only the started and stopped callbacks do work; the rest exist because the interface
        // requires them, and they are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                ChargeHelper.onActivityStarted(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ChargeHelper.onActivityStopped(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
