/*
 * Keeps one static JSON object of charge state, which the update calls change key by key; each
 * change pushes the whole object to the registered page. onPageReady sets or clears that page,
 * shows the current object at once, then runs the init listener, so the listener fires on every
 * registration. The state outlives pages and is only overwritten, never cleared.
 */
package com.quavafen.stepaward.business.web.charge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与充电页的桥：保存告诉它的充电数据给页面展示，页面就绪时回调初始化监听
 */
public class ChargeWebNotifier {

    public interface OnInitListener {
        void onInit();
    }

    public interface ChargePage {
        void show(JSONObject data);
    }

    private static OnInitListener initListener;
    private static ChargePage page;
    /**
     * getData returns this same object, so changes made through it land here without being pushed
     * to the page.
     */
    private static final JSONObject data = new JSONObject();

    public static void setOnInitListener(OnInitListener listener) {
        initListener = listener;
    }

    /**
     * 充电页就绪（传 null 表示页面离开）
     */
    public static void onPageReady(ChargePage chargePage) {
        page = chargePage;
        if (page != null) {
            page.show(data);
            if (initListener != null) {
                initListener.onInit();
            }
        }
    }

    public static JSONObject getData() {
        return data;
    }

    public static void onChargeChange(boolean charging, int battery) {
        put("charging", charging);
        put("battery", battery);
    }

    public static void setRemainCoin(int remainCoin) {
        put("remainCoin", remainCoin);
    }

    public static void updateCoinRate(int coinType, float coinRate) {
        put("coinType", coinType);
        put("coinRate", coinRate);
    }

    public static void stopAddCoin(boolean dailyLimit, boolean netLimit) {
        put("dailyLimit", dailyLimit);
        put("netLimit", netLimit);
    }

    public static void addCoin(float coin, long time) {
        // Accumulates: an allCoin of 1.5 plus a coin of 0.2 stores about 1.7, because the float is
        // added to a double.
        put("allCoin", data.optDouble("allCoin", 0) + coin);
        put("addTime", time);
    }

    public static void initWebData(float allCoin) {
        // Resets the total and clears both limit flags; other keys stay as they are.
        put("allCoin", allCoin);
        put("dailyLimit", false);
        put("netLimit", false);
    }

    private static void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (page != null) {
            page.show(data);
        }
    }
}
