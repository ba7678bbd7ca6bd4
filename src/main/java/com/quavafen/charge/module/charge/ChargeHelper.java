/*
 * Connects the charging coin engine to the web page and runs an app-wide charging reminder. An
 * instance is the IChargeView handed to ChargePresenter. Once ChargeWebNotifier reports init, it
 * pushes the battery state and starts the presenter. It then registers a ChargeListener whose
 * callbacks feed ChargeWebNotifier, EventBus and encrypted coin uploads, and relays upload results
 * back to ChargeManager until release. The static members, driven by onActivityStarted and
 * onActivityStopped, track one foreground activity at a time, count the coins earned while it is
 * visible, and schedule a reminder popup, at most twice a day.
 */
package com.quavafen.charge.module.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.quavafen.charge.module.charge.model.ChargeModel;
import com.quavafen.charge.module.charge.model.bean.RespChargeReminderAb;
import com.quavafen.charge.module.charge.presenter.ChargePresenter;
import com.quavafen.charge.module.charge.view.IChargeView;
import com.quavafen.stepaward.business.debug.DebugConfig;
import com.quavafen.stepaward.business.event.ChargeChangeEvent;
import com.quavafen.stepaward.business.event.ChargeReminderEvent;
import com.quavafen.stepaward.business.event.WithdrawBubbleEvent;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.utils.EncryptUtils;
import com.quavafen.stepaward.business.utils.PreferenceUtils;
import com.quavafen.stepaward.business.web.charge.ChargeWebNotifier;
import com.xmiles.sceneadsdk.lockscreen.LockScreenActivity;
import com.youbale.chargelibrary.ChargeManager;
import com.youbale.chargelibrary.bean.ChargeConfig;
import com.youbale.chargelibrary.listeners.ChargeListener;
import com.youbale.chargelibrary.utils.ChargeUtils;
import com.youbale.chargelibrary.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

public class ChargeHelper implements IChargeView {

    /**
     * Turns a timestamp into a calendar-day key so the last reminder's day can be compared with
     * today, in the default time zone; 23:59 and 00:01 of the next day give different keys.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    private Context context;
    private ChargePresenter chargePresenter;

    /**
     * Key and IV strings that uploadCoin hands to EncryptUtils for every coin amount it sends.
     */
    private final String encryptKey = "YOUR_AES_KEY_16B", encryptIv = "YOUR_AES_KEY_16B";

    /**
     * Set by release(); the upload-result callbacks check it so a response arriving late is not
     * forwarded to the released ChargeManager.
     */
    private boolean released = false;

    /**
     * True only while a tracked activity is between its start and its stop; onAddCoin adds to
     * coinCount only then.
     */
    private static boolean reminderActive;

    //充电页开关
    private static boolean popAbEnabled;

    //充电页文案
    private static String popDoc;

    /**
     * Coins earned during the current foreground session. It is reset on each tracked start, and
     * ChargeRewardDialogActivity reads it through getCoinCount.
     */
    private static int coinCount;

    /**
     * The last activity that counted as started; only this activity's stop ends the session.
     */
    private static Activity startedActivity;


    /**
     * Posted to the UI thread through ThreadUtils and runs five minutes after scheduleReminder. It
     * records one more reminder for today and opens ChargeReminderActivity, but only if the device
     * is still charging.
     */
    private static Runnable reminderTask = new TimerTask() {
        @Override
        public void run() {

            Log.e("ChargeHelper", "run");


            // The charger may have been unplugged during the five-minute delay; returning here
            // also keeps the daily count unchanged.
            if (!ChargeUtils.isCharging(Utils.getApp())) {
                return;
            }

            ChargeModel model = new ChargeModel(Utils.getApp());
            // The result is ignored, so a failed report never stops the popup.
            model.reportReminderShow(new NetworkResultHelper<Object>() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFail(CommonServerError error) {

                }
            });

            long last = PreferenceUtils.getLong("key_last_charge_reminder_timestamp");
            // The stored count is continued only if the last reminder was today; otherwise it
            // restarts, so the first reminder of a new day stores 1.
            int count = dateFormat.format(new Date(last)).equals(dateFormat.format(new Date())) ? PreferenceUtils.getInt("key_today_charge_reminder_count") : 0;
            PreferenceUtils.putInt("key_today_charge_reminder_count", count + 1);
            // scheduleReminder measures its six-hour gap from this timestamp.
            PreferenceUtils.putLong("key_last_charge_reminder_timestamp", System.currentTimeMillis());

            Intent intent = new  Intent();
            intent.setClass(Utils.getApp(), ChargeReminderActivity.class);

            // The message extra is added only for a non-empty popDoc; otherwise the activity keeps
            // its layout text.
            if (!TextUtils.isEmpty(popDoc)) {
                Bundle bundle = new Bundle();
                bundle.putString("message",popDoc);
                intent.putExtras(bundle);
            }

            // Required because the activity is started from the application context rather than
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    };

    /**
     * Passes itself to the presenter as the view. Charging setup waits until ChargeWebNotifier
     * fires its init listener.
     */
    public ChargeHelper(Context context) {
        this.context = context;
        chargePresenter = new ChargePresenter(this.context, this);
        ChargeWebNotifier.setOnInitListener(() -> {
            initChargeState();
        });
    }

    public static boolean isLogEnabled() {
        return DebugConfig.isDebug();
    }

    /**
     * 初始化充电状态
     */
    private void initChargeState() {

        if (isLogEnabled()) {
            Log.e("ChargeHelper", "setOnInitListener");
        }
        // Skips setup once release() has cleared the context. Otherwise it pushes the current
        // charging state to the web page before starting the presenter, so the page has a battery
        // value before the first ChargeListener callback.
        if (context == null) {

            return;
        }

        int battery = ChargeUtils.getBatteryLevel(context);
        ChargeWebNotifier.onChargeChange(ChargeUtils.isCharging(context), battery);
        if (null != chargePresenter) {
            chargePresenter.initCharge();
        }
    }

    /**
     * Stops the presenter's timer and pending task. The listener on ChargeManager stays
     * registered.
     */
    public void pause() {

        if (null != chargePresenter) {
            chargePresenter.stopTimer();
            chargePresenter.clearTask();
        }
    }

    /**
     * Registers the charge listener first, then asks for the config, whose result arrives in
     * onChargeConfig.
     */
    @Override
    public void onChargeReady() {
        setChargeListener();
        if (null != chargePresenter) {
            chargePresenter.loadChargeConfig();
        }
    }

    @Override
    public void onChargeConfig(ChargeConfig chargeConfig) {
        if (chargeConfig == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // The cast to int drops any fraction of the remaining coins.
        ChargeWebNotifier.setRemainCoin((int) chargeConfig.getRemainCoin());
        // The rate is scaled by 1000 before it reaches the page; for example, a rate of 0.05
        // becomes 50.
        ChargeWebNotifier.updateCoinRate(0, chargeConfig.getCoinRate() * 1000);


        boolean reachMaximumLimit = chargeConfig.getReachLimit(); //上限开关
        // The network is checked on the device. If either condition holds, accrual on the page
        // stops, and both flags are passed so the page can tell which one applies.
        boolean networkHalt = !ChargeUtils.isNetWorkAvailable(context);
        if (reachMaximumLimit || networkHalt) {

            ChargeWebNotifier.stopAddCoin(reachMaximumLimit, networkHalt);
        }

    }

    @Override
    public void onReminderAb(RespChargeReminderAb data) {
        // A null result keeps the previous values. Both fields are static and are read by
        // scheduleReminder and reminderTask.
        if (data != null) {
            popAbEnabled = data.isPopAbValye();
            popDoc = data.getPopDoc();
        }
    }

    /**
     * Bridges ChargeManager callbacks to the web page, to EventBus subscribers and to coin uploads
     * through the presenter.
     */
    private void setChargeListener() {
        ChargeListener listener = new ChargeListener() {
                    @Override
                    public void onAddCoin(float beaNum, long time) {

                        if (isLogEnabled()) {
                            Log.e("ChargeHelper", "onAddCoin coin" + beaNum + " time " + time);
                        }
                        ChargeWebNotifier.addCoin(beaNum, time);

                        if (reminderActive) {
                            // The compound assignment narrows the float sum back to int; for
                            // example, 3 + 0.6 stores 3.
                            coinCount += beaNum;
                        }
                    }

                    @Override
                    public void onChargeChange(int battery, boolean isCharging) {
                        if (isLogEnabled()) {
                            Log.e("ChargeHelper", "onChargeChange battery " + battery + " isCharging " + isCharging);
                        }

                        ChargeWebNotifier.onChargeChange(isCharging, battery);
                        // Also broadcast to other components that do not go through the web page.
                        EventBus.getDefault().post(new ChargeChangeEvent(battery, isCharging));
                    }

                    @Override
                    public void uploadCoin(float beaNum) {

                        // Zero or negative amounts are never uploaded.
                        if (beaNum <= 0) {
                            return;
                        }

                        if (isLogEnabled()) {
                            Log.e("ChargeHelper", "uploadCoin coin " + beaNum);
                        }

                        try {
                            // The amount becomes text by concatenation (12.5f gives "12.5") before
                            // encryption. If encryption throws, the upload is skipped and
                            // ChargeManager gets no result for that amount.
                            String coin = EncryptUtils.getInstance().encrypt(beaNum + "", "utf-8", encryptKey, encryptIv);
                            if (null != chargePresenter) {
                                chargePresenter.uploadCoin(coin);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void stopAddCoin(boolean isDailyLimit, boolean isNetLimit) {
                        if (isLogEnabled()) {
                            Log.e("ChargeHelper", "stopAddCoin isDailyLimit " + isDailyLimit + " isNetLimit " + isNetLimit);
                        }
                        ChargeWebNotifier.stopAddCoin(isDailyLimit,isNetLimit);

                    }

                    @Override
                    public void getAllCoin(float allCoin) {
                        if (isLogEnabled()) {
                            Log.e("ChargeHelper", "initWebData " + allCoin);
                        }
                        ChargeWebNotifier.initWebData(allCoin);
                    }
                };

        // Installs the listener on the ChargeManager obtained for this context.
        ChargeManager.getInstance(context).setOnChargeListener(listener);
    }

    @Override
    public void onStartTimer(ChargeConfig chargeConfig) {
        if (null != context) {
            // Starts accrual from the config. It does nothing after release(), because the context
            // is then null.
            ChargeManager.getInstance(context).startTimerFromConfig(chargeConfig);
        }
    }

    @Override
    public void onUploadCoinResult(boolean success, boolean needLock, float beaNum) {
        // Both result callbacks are dropped after release(), or once the context is null.
        if (null != context && !released) {
            ChargeManager.getInstance(context).uploadCoinResult(success, needLock, beaNum);
        }

    }

    @Override
    public void onUploadCoinStatus(boolean success) {
        if (null != context && !released) {
            ChargeManager.getInstance(context).uploadCoinResult(success);
        }

    }

    /**
     * Ends the session only for the activity recorded at start. When the app moves from A to B,
     * B's start comes before A's stop, so A's stop is ignored here and the session continues with
     * B.
     */
    public static void onActivityStopped(Activity activity) {

        // The lock screen and the reminder popup never start or end a session, so showing the
        // popup does not reset the coins or cancel anything.
        if (activity instanceof LockScreenActivity || activity instanceof ChargeReminderActivity || activity != startedActivity) {
            return;
        }

        startedActivity = null;
        reminderActive = false;

        // Cancels a pending reminder so that it cannot pop up after the user has left the app.
        ThreadUtils.removeFromUiThread(reminderTask);

        // The withdraw bubble event is posted only when coins were earned during this session.
        if (coinCount > 0) {
            EventBus.getDefault().post(new WithdrawBubbleEvent(51));
        }
    }

    /**
     * Begins a new session: it records the activity, zeroes coinCount and reschedules the
     * reminder.
     */
    public static void onActivityStarted(Activity activity) {
        if (activity instanceof LockScreenActivity || activity instanceof ChargeReminderActivity) {
            return;
        }

        reminderActive = true;
        startedActivity = activity;

        //重置资源
        coinCount = 0;

        // Removing the task before scheduling keeps at most one reminder pending.
        ThreadUtils.removeFromUiThread(reminderTask);
        scheduleReminder(activity);
    }

    public static int getCoinCount() {
        return coinCount;
    }


    /**
     * Schedules the reminder under these rules. The AB switch must be on and the device charging.
     * At most two reminders may be shown per calendar day, and a second one must come more than
     * six hours after the first. popAbEnabled stays false until onReminderAb has stored a true
     * value.
     */
    private static void scheduleReminder(Activity activity) {


        if (!popAbEnabled) {
            return;
        }

        if (!ChargeUtils.isCharging(activity.getApplicationContext())) {
            return;
        }

        // Worked example: a first reminder at 09:00 stores count 1. A start at 14:00 is five hours
        // later and schedules nothing. A start at 15:30 is six and a half hours later and
        // schedules the second. Once count is 2, any start that day returns.
        int count = PreferenceUtils.getInt("key_today_charge_reminder_count");
        long last = PreferenceUtils.getLong("key_last_charge_reminder_timestamp");

        // 每天最多提醒两次
        if (last > 0 && dateFormat.format(new Date(last)).equals(dateFormat.format(new Date()))
                && count >= 2) {
            return;
        }

        // The stored count belongs to an earlier day, so it is treated as zero.
        if (last > 0 && !dateFormat.format(new Date(last)).equals(dateFormat.format(new Date()))) {
            count = 0;
        }

        // The sticky event goes out when the day's first reminder is scheduled, even if the task
        // is cancelled before it runs.
        if (count == 0) {
            EventBus.getDefault().postSticky(new ChargeReminderEvent());
        }

        // 第二次提醒需距上次超过6小时
        if (count == 0 ||
                (count == 1 && System.currentTimeMillis() - last > 6*60*60*1000)) {
            // 5*60*1000 is 300000 ms, so the popup appears only if the session lasts five minutes.
            ThreadUtils.runInUIThreadDelayed(reminderTask, 5*60*1000);
        }
    }

    /**
     * Marks the helper released and releases ChargeManager, then clears the context so that every
     * later context-guarded callback becomes a no-op.
     */
    public void release() {
        released = true;
        if (null != context) {
            ChargeManager.getInstance(context).release();
        }

        context = null;
    }
}
