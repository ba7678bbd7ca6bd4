// Stand-in for the charge library (com.youbale.chargelibrary), which no registry serves: see README.md.
package com.youbale.chargelibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.youbale.chargelibrary.bean.ChargeConfig;
import com.youbale.chargelibrary.listeners.ChargeListener;
import com.youbale.chargelibrary.utils.ChargeUtils;

public class ChargeManager {

    public static final long TICK_MILLIS = 10_000;

    private static ChargeManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private ChargeListener listener;
    private BroadcastReceiver batteryReceiver;
    private float coinRate;
    private float remainCoin;
    private float allCoin;
    /** Coins not yet confirmed by the server, and those of them being uploaded. */
    private float pendingCoin;
    private float uploadingCoin;
    private boolean locked;
    private long lastTick;

    private ChargeManager(Context context) {
        this.context = context;
    }

    public static synchronized ChargeManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ChargeManager(app);
        }
        return instance;
    }

    public void setOnChargeListener(ChargeListener chargeListener) {
        listener = chargeListener;
        if (batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (listener != null) {
                        listener.onChargeChange(ChargeUtils.getBatteryLevel(intent), ChargeUtils.isCharging(intent));
                    }
                }
            };
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    public void startTimerFromConfig(ChargeConfig config) {
        stopTimer();
        coinRate = config.getCoinRate();
        remainCoin = config.getRemainCoin();
        allCoin = config.getAllCoin();
        locked = config.getReachLimit();
        uploadingCoin = 0;
        if (listener != null) {
            listener.getAllCoin(allCoin);
        }
        lastTick = SystemClock.elapsedRealtime();
        tick();
    }

    private void tick() {
        if (listener == null) {
            return;
        }
        if (locked || !ChargeUtils.isNetWorkAvailable(context)) {
            listener.stopAddCoin(locked, !locked);
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastTick;
        lastTick = now;
        if (ChargeUtils.isCharging(context) && remainCoin > 0 && elapsed > 0) {
            float coin = Math.min(coinRate * elapsed, remainCoin);
            remainCoin -= coin;
            allCoin += coin;
            pendingCoin += coin;
            listener.onAddCoin(coin, elapsed);
        }
        if (pendingCoin > 0 && uploadingCoin == 0) {
            uploadingCoin = pendingCoin;
            listener.uploadCoin(uploadingCoin);
        }
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void uploadCoinResult(boolean success, boolean needLock, float beaNum) {
        if (success) {
            pendingCoin -= uploadingCoin;
        }
        uploadingCoin = 0;
        if (needLock) {
            locked = true;
            stopTimer();
            if (listener != null) {
                listener.stopAddCoin(true, false);
            }
        }
    }

    public void uploadCoinResult(boolean success) {
        uploadCoinResult(success, false, 0);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    public void release() {
        stopTimer();
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        listener = null;
    }
}
