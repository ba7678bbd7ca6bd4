/*
 * Base for the Robolectric tests. Each test gets the application, the running AppServer and an
 * EventBus subscription that records every posted event. Helpers drive the main looper, where
 * server answers and broadcasts are delivered, look up the server's record for this device, fake
 * the battery state and search the logs.
 */
package com.quavafen.charge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected AppServer server;
    protected final List<Object> events = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDownApp() {
        // ButterKnife's click debouncer turns itself on again through a main-looper post
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing to Object collects every event posted on the default bus during the test.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    protected AppServer.User user() {
        // The key is the same ANDROID_ID text that NetworkRequest sends as the device header, so
        // this finds the record the app's requests update.
        return server.user(String.valueOf(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }

    /** Runs the main looper, where the server's answers arrive, until done holds. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // The ten-second deadline is wall-clock time because answers come from real threads; the
        // assertion fails the test instead of looping forever.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected void runFor(Duration duration) {
        // Advances simulated time and runs the tasks scheduled within it, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected void plug(boolean charging, int level) {
        // The sticky broadcast stays for later registrations; the level is over a scale of 100, so
        // 35 means 35%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Idling delivers the broadcast to registered receivers before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}
