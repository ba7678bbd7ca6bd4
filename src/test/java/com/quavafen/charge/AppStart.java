/*
 * Launches the main page under Robolectric while the phone is plugged in, and prints what it
 * shows.
 */
package com.quavafen.charge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.quavafen.charge.app.MainActivity;
import com.youbale.chargelibrary.ChargeManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The README's start command, not a test (surefire leaves it out): the app under Robolectric with the
 * server stand-in, the launcher page shown and the phone plugged in, for five simulated minutes.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Plugging in before the activity is built means the sticky battery broadcast is already
        // there when the page starts.
        plug(true, 35);
        TextView page = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_charge_state);
        // Thirty ticks in groups of six give five reports, each labelled as one more minute.
        for (int tick = 1; tick <= 30; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChargeManager.TICK_MILLIS));
            // The real sleep lets server answers from other threads arrive before the looper runs
            // again.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            if (tick % 6 == 0) {
                System.out.println("main page after " + tick / 6 + " min: " + page.getText());
            }
        }
        System.out.println("coins credited by the server today: " + user().earnedToday);
    }
}
