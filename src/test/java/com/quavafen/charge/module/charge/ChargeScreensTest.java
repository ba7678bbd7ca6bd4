/*
 * Tests of the two charge screens, driven through Robolectric and checked through its log and
 * toast shadows. ChargeReminderActivity must show its message extra and log the show; its get
 * button must open the main page on tab 31, post a type-51 bubble and finish.
 * ChargeRewardDialogActivity must show +50, and its get button must show ad position 578, claim
 * the reward, then open AutoOpenAdDialogActivity. With the server down each click's claim fails
 * with a toast, the ad loads on only two of three clicks, and the dialog stays open until its
 * close icon is pressed.
 */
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ChargeScreensTest extends AppTestCase {

    @Test
    public void reminderScreenShowsTheMessageAndGetOpensTheMainPage() {
        // The message arrives as the "message" extra and must be shown unchanged in tv_reward.
        ChargeReminderActivity activity = Robolectric.buildActivity(ChargeReminderActivity.class,
                new Intent(app, ChargeReminderActivity.class).putExtra("message", "charged 30 coins")).setup().get();
        assertEquals("charged 30 coins", ((TextView) activity.findViewById(R.id.tv_reward)).getText().toString());
        // Showing the screen must log the window event under the EventTracker tag.
        assertTrue(logged("EventTracker", "charge_5min_window {\"check_in_window_event\":\"展示\"}"));

        activity.findViewById(R.id.tv_get).performClick();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main page must open with tabId 31; the 0 is only the fallback returned when the
        // extra is missing.
        assertEquals(31, main.getIntExtra("tabId", 0));
        // The bubble of type 51 must be the first event recorded in this test.
        assertEquals(51, ((WithdrawBubbleEvent) events.get(0)).getType());
        assertTrue(logged("EventTracker", "点击免费领取"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardDialogShowsAnAdThenClaimsAndOpensTheRewardDialog() throws Exception {
        ChargeRewardDialogActivity activity = Robolectric.buildActivity(ChargeRewardDialogActivity.class).setup().get();
        assertEquals("+50", ((TextView) activity.findViewById(R.id.tv_reward_coin)).getText().toString());
        assertTrue(logged("EventTracker", "\"coin_count\":50"));

        activity.findViewById(R.id.tv_get).performClick();
        // The AdWorker stub reports its ad closed through a posted callback, so the claim and the
        // finish come only after later looper work; the test waits for them.
        waitFor(activity::isFinishing);

        // AdWorker.show logs its position, so the dialog must have shown position 578.
        assertTrue(logged("AdWorker", "show 578"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AutoOpenAdDialogActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so the dialog gets the extras the claim put into it.
        AutoOpenAdDialogActivity dialog = Robolectric.buildActivity(AutoOpenAdDialogActivity.class, intent).setup().get();
        assertEquals("+50现金豆\n赚更多", ((TextView) dialog.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals("立即查看", ((TextView) dialog.findViewById(R.id.tv_get)).getText().toString());
        dialog.findViewById(R.id.tv_get).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void rewardDialogTriesTheAdTwiceAndToastsAFailedClaim() throws Exception {
        server.down = true;
        ChargeRewardDialogActivity activity = Robolectric.buildActivity(ChargeRewardDialogActivity.class).setup().get();
        // Each click waits until the toast count equals the click number, so every failed claim
        // has shown its toast before the next click.
        for (int shown = 1; shown <= 3; shown++) {
            int expected = shown;
            activity.findViewById(R.id.tv_get).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == expected);
        }
        // AdWorker.load logs "load" once per call, so three failed claims must load the ad only
        // twice.
        assertEquals(2, ShadowLog.getLogsForTag("AdWorker").stream().filter(log -> log.msg.startsWith("load")).count());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("奖励领取失败，请稍后再试", message.getText().toString());
        // A failed claim keeps the dialog open; only the close icon finishes it.
        assertTrue(!activity.isFinishing());

        activity.findViewById(R.id.close_iv).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(logged("EventTracker", "点x关闭"));
    }
}
