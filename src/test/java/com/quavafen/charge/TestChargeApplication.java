/*
 * Test application that readies the server and ARouter before ChargeApplication.onCreate runs.
 */
package com.quavafen.charge;

import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.charge.app.ChargeApplication;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import stubserver.AppServer;

/**
 * The host's part: the server stand-in runs and ARouter's route cache holds what a device's dex scan
 * finds, before the app starts; ARouter's once-a-process flag is cleared for each test's start.
 */
public class TestChargeApplication extends ChargeApplication {

    @Override
    public void onCreate() {
        try {
            // Clears down, which an earlier test may have set, so requests made at startup
            // succeed.
            AppServer.start().down = false;
            // While hasInit is true in the process, ARouter.init is skipped; setting it false lets
            // each test's application register routes again.
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Set<String> routes = new HashSet<>();
            for (String module : new String[] {"app", "arouterapi"}) {
                // Both the Root and the Providers class name are stored for each module, four
                // entries in all.
                routes.add("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
                routes.add("com.alibaba.android.arouter.routes.ARouter$$Providers$$" + module);
            }
            // Version name and code are copied from the installed package so the cache matches the
            // running build; commit writes it before super.onCreate reads it.
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            // Any failure stops startup rather than letting it run with a half-made cache.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
