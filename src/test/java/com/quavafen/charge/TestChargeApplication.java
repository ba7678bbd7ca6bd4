package com.quavafen.charge;

import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.charge.app.ChargeApplication;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import stubserver.AppServer;

/**
 * The host's part under Robolectric: the server stand-in runs, and ARouter's route cache holds what a
 * device's dex scan would find (there is no dex here), before the app's own start. A process starts
 * ARouter once; each test here is a new start of the app in the same JVM, so its flag is cleared.
 */
public class TestChargeApplication extends ChargeApplication {

    @Override
    public void onCreate() {
        try {
            AppServer.start();
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Set<String> routes = new HashSet<>();
            for (String module : new String[] {"app", "arouterapi"}) {
                routes.add("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
                routes.add("com.alibaba.android.arouter.routes.ARouter$$Providers$$" + module);
            }
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
