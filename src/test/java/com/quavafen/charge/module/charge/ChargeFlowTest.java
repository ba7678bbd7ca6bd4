/*
 * Robolectric tests that follow charge data from app start to the server: routing to the main
 * page, the page writing battery and coin state into the JSON object that
 * ChargeWebNotifier.getData() returns, each charge tick's coins being credited to the fake user,
 * and ticks stopping on a server lock or with no network. The tests read that shared JSON object
 * as the page's live state. startMainPage treats the return of its coinRate key as the sign that
 * the page has loaded its charge config.
 */
package com.quavafen.charge.module.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.quavafen.charge.AppTestCase;
import com.quavafen.charge.R;
import com.quavafen.charge.app.MainActivity;
import com.quavafen.stepaward.business.event.ChargeChangeEvent;
import com.quavafen.stepaward.business.web.charge.ChargeWebNotifier;
import com.youbale.chargelibrary.ChargeManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ChargeFlowTest extends AppTestCase {

    /**
     * Read again after every step, so each assertion sees what the main page has written into it
     * by then.
     */
    private final JSONObject page = ChargeWebNotifier.getData();

    private ActivityController<MainActivity> startMainPage() throws Exception {
        // Cleared first so the wait below ends only when this start writes the key again; a key
        // left from an earlier start would let the test go on before the config has loaded.
        page.remove("coinRate");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> page.has("coinRate"));
        return main;
    }

    /**
     * One charge tick: ChargeManager posts each tick this long after the last, so advancing the
     * clock by TICK lets one more tick run.
     */
    private static final Duration TICK = Duration.ofMillis(ChargeManager.TICK_MILLIS);

    @Test
    public void appStartsItsPartsAndTheMainPageStartsTheChargeFlow() throws Exception {
        assertSame(app, Utils.getApp());
        // Startup work finishes later, so the test polls until user().switchAsks holds key 7
        // rather than checking once.
        waitFor(() -> user().switchAsks.containsKey(7));

        ARouter.getInstance().build("/main/MainPage").navigation();
        // Robolectric records the started intent instead of opening the page, so the check reads
        // it from the shadow application.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        plug(true, 40);
        MainActivity main = startMainPage().get();
        // The state view shows the state as JSON text, so the level must appear as "battery":40.
        assertTrue(((TextView) main.findViewById(R.id.tv_charge_state)).getText().toString().contains("\"battery\":40"));
    }

    @Test
    public void coinsAreAddedWhileChargingAndCreditedByTheServer() throws Exception {
        plug(true, 60);
        float earned = user().earnedToday;
        ActivityController<MainActivity> main = startMainPage();
        assertTrue(page.getBoolean("charging"));
        // Remaining coins are the server's daily limit minus what the user has already earned,
        // e.g. a limit of 100 with 30 earned gives 70; the page's coinRate is the server's
        // per-millisecond rate times 1000, so 0.002 shows as 2.
        assertEquals(server.dailyLimit - earned, page.getDouble("remainCoin"), 0.01);
        assertEquals(server.coinRate * 1000, page.getDouble("coinRate"), 0.0001);

        runFor(TICK);
        waitFor(() -> user().earnedToday > earned);
        // ChargeManager.tick adds coinRate times the elapsed milliseconds, so one tick at 0.002
        // adds 0.002 × 10,000 = 20 coins; the tick run at start has zero elapsed time and adds
        // nothing. earnedToday grows only once the upload is credited, hence the wait.
        assertEquals(earned + server.coinRate * ChargeManager.TICK_MILLIS, user().earnedToday, 0.01);

        plug(true, 61);
        // The battery change reaches the app through ChargeManager's receiver, and the last
        // recorded event must carry the new level.
        ChargeChangeEvent change = (ChargeChangeEvent) events.get(events.size() - 1);
        assertEquals(61, change.getBattery());
        assertTrue(change.isCharging());

        // Pausing the main page must stop the timer: three more ticks' worth of time leaves
        // allCoin unchanged.
        main.pause();
        double coins = page.getDouble("allCoin");
        runFor(TICK.multipliedBy(3));
        assertEquals(coins, page.getDouble("allCoin"), 0);
    }

    @Test
    public void theServersLockOrNoNetworkStopsAddingCoins() throws Exception {
        plug(true, 80);
        startMainPage();
        // The limit drops to 5 above today's earnings after the page already has its config, so
        // the local remaining count still allows a full tick and only the server's reply can lock
        // it; earnings must stop exactly at the limit.
        server.dailyLimit = user().earnedToday + 5;
        runFor(TICK);
        waitFor(() -> page.optBoolean("dailyLimit"));
        assertEquals(server.dailyLimit, user().earnedToday, 0.01);
        double coins = page.getDouble("allCoin");
        runFor(TICK.multipliedBy(3));
        assertEquals(coins, page.getDouble("allCoin"), 0);

        server.dailyLimit = 1000;
        // With no active network, ChargeManager.tick reports a net limit instead of adding coins,
        // which the page must show as netLimit.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startMainPage();
        assertTrue(page.getBoolean("netLimit"));
        coins = page.getDouble("allCoin");
        runFor(TICK.multipliedBy(3));
        assertEquals(coins, page.getDouble("allCoin"), 0);
    }
}
