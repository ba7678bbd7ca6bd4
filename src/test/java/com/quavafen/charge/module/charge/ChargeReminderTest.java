/*
 * Tests of the charge reminder: when the app comes back to the front while charging with the
 * reminder A/B on, a ChargeReminderActivity must open five minutes later unless the app is left in
 * between, at most twice a day and more than six hours apart. The daily count and the time of the
 * last show live in preferences under COUNT and LAST, which tests write directly to set up earlier
 * shows. The @Before runs the main page through one full resume so the A/B is loaded, then stops
 * it and clears sticky and recorded events. Each test then calls restart() on the shared
 * controller to come back to the app.
 */
package com.quavafen.charge.module.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavafen.charge.AppTestCase;
import com.quavafen.charge.app.AutoOpenAdDialogActivity;
import com.quavafen.charge.app.MainActivity;
import com.quavafen.stepaward.business.event.ChargeReminderEvent;
import com.quavafen.stepaward.business.event.WithdrawBubbleEvent;
import com.quavafen.stepaward.business.utils.PreferenceUtils;
import com.quavafen.stepaward.business.web.charge.ChargeWebNotifier;
import com.youbale.chargelibrary.ChargeManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ChargeReminderTest extends AppTestCase {

    private static final String COUNT = "key_today_charge_reminder_count";
    private static final String LAST = "key_last_charge_reminder_timestamp";
    private static final Duration FIVE_MINUTES = Duration.ofMinutes(5);

    /**
     * Shared by the setup and each test: restart() means coming back to the app and stop() means
     * leaving it.
     */
    private ActivityController<MainActivity> main;

    /** The main page loads the reminder A/B, then the app leaves the screen. */
    @Before
    public void loadReminderAb() throws Exception {
        plug(true, 50);
        user().reminderAb = true;
        // Created and started without a resume, so resumeMainPage can clear coinRate before the
        // resume that loads the config.
        main = Robolectric.buildActivity(MainActivity.class).create().start();
        resumeMainPage();
        main.pause().stop();
        // Drops the sticky reminder event and the recorded events of this first visit, so each
        // test sees only what its own steps post.
        EventBus.getDefault().removeAllStickyEvents();
        events.clear();
    }

    private void resumeMainPage() throws Exception {
        // Cleared first so the key's return marks the config load of this resume, not of an
        // earlier one.
        ChargeWebNotifier.getData().remove("coinRate");
        main.resume();
        waitFor(() -> ChargeWebNotifier.getData().has("coinRate"));
    }

    /** Comes back to the app and returns the screen opened in the next five minutes. */
    private Intent reminderAfterFiveMinutes() {
        main.restart();
        runFor(FIVE_MINUTES);
        main.stop();
        // Null means no screen opened during the five minutes.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void reminderOpensFiveMinutesAfterAStartWhileCharging() throws Exception {
        int shows = user().reminderShows;
        main.restart();
        // The sticky event is posted as soon as the app comes back, before any screen opens.
        assertNotNull(EventBus.getDefault().getStickyEvent(ChargeReminderEvent.class));
        // One second short of five minutes nothing opens, and the last second opens the reminder,
        // so the delay is exactly five minutes.
        runFor(FIVE_MINUTES.minusSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());

        runFor(Duration.ofSeconds(1));
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeReminderActivity.class.getName(), reminder.getComponent().getClassName());
        assertTrue(reminder.getStringExtra("message").startsWith("充电中，已攒下"));
        // The show raises the stored daily count from 0 to 1; the server learns of it later, hence
        // the wait.
        assertEquals(1, PreferenceUtils.getInt(COUNT));
        waitFor(() -> user().reminderShows == shows + 1);
    }

    @Test
    public void reminderComesAtMostTwiceADayOverSixHoursApart() {
        long now = System.currentTimeMillis();
        PreferenceUtils.putInt(COUNT, 1);
        PreferenceUtils.putLong(LAST, now);
        // Count 1 with the last show just now: the six-hour gap is not met.
        assertNull(reminderAfterFiveMinutes());

        // Seven hours since the last show passes the gap, so the second show of the day opens.
        PreferenceUtils.putLong(LAST, now - Duration.ofHours(7).toMillis());
        assertNotNull(reminderAfterFiveMinutes());
        assertNull("only the first of a day is sticky", EventBus.getDefault().getStickyEvent(ChargeReminderEvent.class));

        PreferenceUtils.putInt(COUNT, 2);
        PreferenceUtils.putLong(LAST, now);
        // Two shows today and the last one just now: nothing opens.
        assertNull(reminderAfterFiveMinutes());

        // A last show a day ago starts a new day: the count resets, and this show sets it to 1.
        PreferenceUtils.putLong(LAST, now - Duration.ofDays(1).toMillis());
        assertNotNull("a new day starts the count again", reminderAfterFiveMinutes());
        assertEquals(1, PreferenceUtils.getInt(COUNT));
    }

    @Test
    public void movingToAnotherScreenKeepsTheReminder() {
        main.restart();
        // Opening another screen of the app while the main page stops is not leaving the app, so
        // the reminder still comes.
        Robolectric.buildActivity(AutoOpenAdDialogActivity.class).create().start();
        main.stop();
        runFor(FIVE_MINUTES);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // The timer fires once: a second read finds no more started screens.
        assertNull("shown once", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noReminderWithoutChargingOrWithTheAbOff() throws Exception {
        // Not charging: no reminder.
        plug(false, 50);
        assertNull(reminderAfterFiveMinutes());

        plug(true, 50);
        // The new A/B value takes a full resume of the main page, as in the setup, before it
        // applies.
        user().reminderAb = false;
        main.restart();
        resumeMainPage();
        main.pause().stop();
        assertNull(reminderAfterFiveMinutes());
    }

    @Test
    public void leavingTheAppCancelsTheReminderAndPostsTheBubble() throws Exception {
        main.restart();
        resumeMainPage();
        // One charge tick runs while the page is in front, before the app is left.
        runFor(Duration.ofMillis(ChargeManager.TICK_MILLIS));
        main.pause().stop();
        // Leaving must post a withdraw bubble of type 51 as the last event and cancel the pending
        // reminder.
        assertEquals(51, ((WithdrawBubbleEvent) events.get(events.size() - 1)).getType());
        runFor(FIVE_MINUTES);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
