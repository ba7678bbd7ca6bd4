package com.quavafen.charge.module.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quavafen.charge.AppTestCase;
import com.quavafen.charge.R;
import com.quavafen.charge.app.AutoOpenAdDialogActivity;
import com.quavafen.charge.app.MainActivity;
import com.quavafen.stepaward.business.event.WithdrawBubbleEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChargeScreensTest extends AppTestCase {

    @Test
    public void reminderScreenShowsTheMessageAndGetOpensTheMainPage() {
        ChargeReminderActivity activity = Robolectric.buildActivity(ChargeReminderActivity.class,
                new Intent(app, ChargeReminderActivity.class).putExtra("message", "charged 30 coins")).setup().get();
        assertEquals("charged 30 coins", ((TextView) activity.findViewById(R.id.tv_reward)).getText().toString());
        assertTrue(logged("EventTracker", "charge_5min_window {\"check_in_window_event\":\"展示\"}"));

        activity.findViewById(R.id.tv_get).performClick();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(31, main.getIntExtra("tabId", 0));
        assertEquals(51, ((WithdrawBubbleEvent) events.get(0)).getType());
        assertTrue(logged("EventTracker", "点击免费领取"));
        assertTrue(activity.isFinishing());
    }
}
