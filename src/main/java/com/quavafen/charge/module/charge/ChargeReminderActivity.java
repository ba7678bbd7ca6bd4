/*
 * Shows the charging reminder popup that ChargeHelper's reminderTask opens. It displays the
 * optional server text and logs show, claim and close events under one tracking event name.
 * Claiming opens the main page on a set tab and posts the withdraw bubble event. Either button
 * closes the popup.
 */
package com.quavafen.charge.module.charge;

import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.charge.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.event.WithdrawBubbleEvent;
import com.quavafen.stepaward.business.track.EventTracker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/charge/reminder")
public class ChargeReminderActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_reminder;
    }

    @Override
    protected void initViews() {

        // Without the extra, the reward text keeps its layout default.
        if (getIntent() != null && getIntent().hasExtra("message")) {
            String message = getIntent().getStringExtra("message");
            ((TextView) findViewById(R.id.tv_reward)).setText(message);
        }

        // Logged on every initViews call, with the same key the click handlers use.
        reportWindowEvent("展示");
    }

    private void reportWindowEvent(String result) {
        try {
            JSONObject eventData = new  JSONObject();
            eventData.put("check_in_window_event", result);
            EventTracker.trackEvent("charge_5min_window", eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_get, R.id.close_iv})
    public void onClick(View view) {
        // Opens tab 31 of the main page and posts the same bubble event value that ChargeHelper
        // posts when a session ends.
        if (view.getId() == R.id.tv_get) {

            ARouter.getInstance()
                    .build("/main/MainPage")
                    .withInt("tabId", 31)
                    .navigation();

            EventBus.getDefault().post(new WithdrawBubbleEvent(51));

            reportWindowEvent("点击免费领取");
        }
        else if(view.getId() == R.id.close_iv) {

            reportWindowEvent("点X关闭");
        }
        // Reached for both buttons, so the popup always closes after a click.
        finish();
    }
}
