/*
 * Checks request classes against AppServer: coin award, the outside-ad switch, the float-window
 * A/B and click counting. Each test waits on the main looper for answers and compares them with
 * the server's record for this device.
 */
package com.quavafen.charge.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.quavafen.charge.AppTestCase;
import com.quavafen.charge.module.coinaward.CoinAwardRequest;
import com.quavafen.charge.module.coinaward.presenter.CoinAwardPresenter;
import com.quavafen.charge.module.outsidead.controller.OutSideAdPresenter;
import com.quavafen.charge.module.outsidead.request.OutSideAdSwitchRequest;
import com.quavafen.stepaward.business.floatwindow.FloatWindowAbInfo;
import com.quavafen.stepaward.business.floatwindow.FloatWindowAbManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;
import java.util.Map;

public class RequestsTest extends AppTestCase {

    /**
     * Last result captured by a callback, which waitFor polls.
     */
    private Object answer;

    @Test
    public void coinAwardReachesTheListenerOnceADayAnd300WhenTheRequestFails() throws Exception {
        // The listener stores the coin and the award flag as a pair.
        CoinAwardPresenter presenter = new CoinAwardPresenter(app, (coin, award) -> answer = new Object[] {coin, award});
        presenter.loadGetAwardCoin(app);
        waitFor(() -> answer != null);
        // On the first query of the day the server gives its awardCoin with the award still
        // available.
        assertArrayEquals(new Object[] {user().awardCoin, true}, (Object[]) answer);

        // Taking the award sets awardTakenDay on the server; after that a fresh query reports
        // award false, and a second take is refused with HTTP 400.
        presenter.loadAwardCoin(app);
        waitFor(() -> user().awardTakenDay != null);
        new CoinAwardRequest(app).requestGetAwardCoin(response -> answer = response, null);
        waitFor(() -> answer instanceof JSONObject);
        assertFalse(((JSONObject) answer).getBoolean("award"));
        new CoinAwardRequest(app).requestAwardCoin(null, error -> answer = error);
        waitFor(() -> answer instanceof VolleyError);
        assertEquals(400, ((VolleyError) answer).networkResponse.statusCode);

        // With the server down, the presenter's listener still gets 300 and true.
        server.down = true;
        presenter.loadGetAwardCoin(app);
        waitFor(() -> answer instanceof Object[]);
        assertArrayEquals(new Object[] {300, true}, (Object[]) answer);
    }

    @Test
    public void outsideAdSwitchSendsItsTypeAndType8AsksFor7() throws Exception {
        Map<Integer, Integer> asks = user().switchAsks;
        // The starting count is read first, so only asks made after it are counted.
        int asks8 = asks.getOrDefault(8, 0);
        new OutSideAdPresenter(app).loadOutSideAdSwitch(8, app);
        // each ask for type 8 is followed by one for type 7
        waitFor(() -> asks.getOrDefault(8, 0) > asks8 && asks.get(8).equals(asks.get(7)));

        // Type 3 answers with limitNum 5 and is asked exactly once.
        new OutSideAdSwitchRequest(app).requestOutSideAdSwitch(3, response -> answer = response, null);
        waitFor(() -> answer != null);
        assertEquals(5, ((JSONObject) answer).getInt("limitNum"));
        assertEquals(1, (int) asks.get(3));
    }

    @Test
    public void floatWindowAbIsAskedOnceADayAndKeptInPreferences() throws Exception {
        FloatWindowAbManager manager = FloatWindowAbManager.getInstance();
        SharedPreferences prefs = app.getSharedPreferences("float_window_ab_file", 0);
        // FloatWindowAbManager.init, run at app start, makes the request; the stored key shows
        // that it finished.
        waitFor(() -> prefs.contains("key_float_window_data"));
        // addListener answers at once with the current info, so the assertion needs no wait.
        manager.addListener(info -> answer = info);
        // The stored form is the group, an underscore, then times, so group b with times 2 gives
        // "b_2".
        assertEquals(user().group + "_" + user().times, ((FloatWindowAbInfo) answer).toStorageString());
        assertEquals("b".equals(user().group), manager.isGroupB((FloatWindowAbInfo) answer));

        prefs.edit().putString("key_float_window_data", "b_2").commit();
        // Re-initializing while the request day is still today reads the edited preferences
        // without asking the server.
        manager.init(app);
        manager.addListener(info -> answer = info);
        assertEquals("b_2", ((FloatWindowAbInfo) answer).toStorageString());

        // Removing the day key forces a new request; with the server down it fails, the failure is
        // logged, and the stored "a_3" is kept.
        prefs.edit().putString("key_float_window_data", "a_3").remove("key_last_request_float_window_ab_day").commit();
        server.down = true;
        manager.init(app);
        waitFor(() -> logged(FloatWindowAbManager.TAG, "fail"));
        manager.addListener(info -> answer = info);
        assertEquals("a_3", ((FloatWindowAbInfo) answer).toStorageString());
    }

    @Test
    public void floatWindowClicksAreCountedPerDay() {
        FloatWindowAbManager manager = FloatWindowAbManager.getInstance();
        assertFalse(manager.hasClickedToday());
        // With two clicks today, the second recordClick returns 2, and hasReachedTimes holds for 3
        // but not for 4.
        manager.recordClick();
        assertEquals(2, manager.recordClick());
        assertTrue(manager.hasReachedTimes(3));
        assertFalse(manager.hasReachedTimes(4));

        int yesterday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
        // The stored form is the day of the year, "#", then the count; a count stored under
        // yesterday reads as 0.
        app.getSharedPreferences("float_window_ab_file", 0).edit()
                .putString("key_float_window_click_times", yesterday + "#5").commit();
        assertEquals(0, manager.getClickTimes());
    }
}
