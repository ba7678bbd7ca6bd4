/*
 * Loads the float window A/B assignment at most once per calendar day, then serves it to callers
 * and tracks today's float window clicks. init checks whether a request was already made today. If
 * so, it reads the stored result; otherwise it asks the server and falls back to the stored result
 * if that fails. Listeners added before loading finishes are queued and called once with the
 * result, and later listeners are answered immediately. init must run before any click method,
 * because the preferences wrapper is created there.
 */
package com.quavafen.stepaward.business.floatwindow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.utils.SpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FloatWindowAbManager {

    public static final String TAG = "FloatWindowAB";

    public interface FloatWindowAbListener {
        void onResult(FloatWindowAbInfo info);
    }

    private static volatile FloatWindowAbManager instance;
    private FloatWindowAbInfo abInfo;
    private FloatWindowAbPrefs prefs;
    private FloatWindowAbRequest abRequest;

    /**
     * 是否正在加载
     */
    private boolean loading = true;

    private List<FloatWindowAbListener> listeners = new ArrayList<>();

    public static FloatWindowAbManager getInstance() {
        if(instance == null) {
            synchronized (FloatWindowAbManager.class) {
                if(instance == null) {
                    instance = new FloatWindowAbManager();
                }
            }
        }
        return instance;
    }

    private FloatWindowAbManager() {
    }

    public void init(Context context) {
        this.prefs = new FloatWindowAbPrefs(context.getApplicationContext());

        if (isCacheExpired()) {
            // 网络上获取
            loadFromNet(context);
        } else {
            // 从本地缓存中取
            loadFromPrefs();
        }
    }

    private void loadFromNet(Context context) {
        Log.d(TAG, "loadABFromNet");

        if (abRequest == null) {
            abRequest = new FloatWindowAbRequest(context.getApplicationContext());
        }

        // On success, the result becomes current, is saved, the day is marked as requested, and
        // waiting listeners are notified. On failure, the day stays unmarked, so the next init
        // tries the network again.
        abRequest.requestFloatWindowAb(new NetworkResultHelper<FloatWindowAbInfo>() {
            @Override
            public void onSuccess(FloatWindowAbInfo info) {
                handleInfo(info);
            }

            private void handleInfo(FloatWindowAbInfo info) {
                abInfo = info;
                saveAbToPrefs(info);
                notifyListeners();
            }

            @Override
            public void onFail(CommonServerError error) {
                Log.e(TAG, "load float window ab from net fail : code " + error.getCode()
                    + "_" + error.getErrorCode()
                    + " msg : "+ error.getMsg());
                loadFromPrefs();
            }
        });
    }

    private void notifyListeners() {
        // Listeners may receive null when nothing was stored or the stored text could not be
        // parsed.
        loading = false;
        if (listeners.size() > 0) {
            for (FloatWindowAbListener listener : listeners) {
                listener.onResult(abInfo);
            }

            // 清空取值监听
            listeners.clear();
        }
    }

    private void saveAbToPrefs(FloatWindowAbInfo info) {
        Log.d(TAG, "loadABFromNet success and saveABToSP : " + info.toStorageString());
        prefs.saveInfo(info);
        prefs.markRequestedToday();
    }

    private void loadFromPrefs() {
        Log.d(TAG, "loadABFromSP");
        abInfo = prefs.loadInfo();
        notifyListeners();
    }

    /**
     * 浮窗ab缓存时间是否过期
     * 每天只请求一次，如果今天没有请求，就认为是过期了。
     */
    private boolean isCacheExpired() {
        // A stored day of -1 (never requested) or any day-of-year different from today counts as
        // expired.
        return !prefs.isRequestedToday();
    }

    public void addListener(FloatWindowAbListener listener) {
        if (loading) {
            Log.d(TAG, "is loading add listener");
            listeners.add(listener);
        } else {
            Log.d(TAG, "load done and return : " + abInfo);
            listener.onResult(abInfo);
        }
    }

    /**
     * 获取今天的浮窗点击次数
     * 如果今天还没有点击过，返回值为0
     */
    public int getClickTimes() {
        return prefs.getSavedClickTimes();
    }

    public boolean hasClickedToday() {
        return getClickTimes() != 0;
    }

    /**
     * 记录浮窗点击，返回当前点击次数
     */
    public int recordClick() {
        return prefs.incrementClickTimes();
    }

    /**
     * 今天的浮窗点击次数是否已经达到要求
     */
    public boolean hasReachedTimes(int requireTimes) {
        // The saved count is compared against requireTimes - 1. For example, with requireTimes 3,
        // this returns true once 2 clicks are stored today.
        return prefs.getSavedClickTimes() >= (requireTimes - 1);
    }


    public boolean isGroupB(FloatWindowAbInfo info) {
        if (info == null) {
            return false;
        }

        // Only "b" in either case counts, and a null group or null info counts as not B.
        return "b".equalsIgnoreCase(info.getGroup());
    }

    private static final class FloatWindowAbPrefs {

        /**
         * 上次请求浮窗ab数据的day(一年中的第几天)
         * 如果上次请求的day与今天相同，则不请求
         */
        private static final String KEY_LAST_REQUEST_DAY = "key_last_request_float_window_ab_day";
        private static final String KEY_FLOAT_WINDOW_DATA = "key_float_window_data";

        private static final String KEY_CLICK_TIMES = "key_float_window_click_times";

        private SpUtils sp;

        private FloatWindowAbPrefs(Context context) {
            sp = SpUtils.getInstance(context, "float_window_ab_file", Context.MODE_PRIVATE);
        }

        private boolean isRequestedToday() {
            Calendar calendar = Calendar.getInstance();
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int day = sp.getInt(KEY_LAST_REQUEST_DAY, -1);
            return dayOfYear == day;
        }

        /**
         * 记录今天为请求的year day
         */
        private void markRequestedToday() {
            Calendar calendar = Calendar.getInstance();
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            sp.putInt(KEY_LAST_REQUEST_DAY, dayOfYear);
            sp.commit();
        }

        private void saveInfo(FloatWindowAbInfo info) {
            sp.putString(KEY_FLOAT_WINDOW_DATA, info.toStorageString());
            sp.commit();
        }

        private FloatWindowAbInfo loadInfo() {
            String data = sp.getString(KEY_FLOAT_WINDOW_DATA, "");
            return FloatWindowAbInfo.parse(data);
        }

        /**
         * 点击次数加1，并保存
         * @return 保存后的点击次数。
         */
        private int incrementClickTimes() {
            int oldTime = getSavedClickTimes();
            oldTime += 1;
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            // Stored as "day#count", where day is the day of the year. For example, on day 45 with
            // 2 saved clicks this writes "45#3". A count left from another day reads as 0, so the
            // first click of a new day writes a count of 1.
            String data = day + "#" + oldTime;
            sp.putString(KEY_CLICK_TIMES, data);
            sp.commit();
            return oldTime;
        }

        /**
         * @return 获取浮窗点击次数
         */
        private int getSavedClickTimes() {
            String clickTimes = sp.getString(KEY_CLICK_TIMES, "");
            if (TextUtils.isEmpty(clickTimes)) {
                return 0;
            }

            String[] split = clickTimes.split("#");
            // Empty text, text without exactly one "#", and unparsable numbers all give 0. If the
            // day part fails to parse, day stays 0, which never equals a day of the year, because
            // those start at 1.
            if (split.length != 2) {
                return 0;
            }

            String dayStr = split[0];
            String timeStr = split[1];

            int day = 0;
            int time = 0;
            try {
                day = Integer.parseInt(dayStr);
                time = Integer.parseInt(timeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 如果不是今天的字段，返回  0
            Calendar calendar = Calendar.getInstance();
            int today = calendar.get(Calendar.DAY_OF_YEAR);

            if (today == day) {
                return time;
            }

            return 0;
        }
    }
}
