/*
 * Reward popup that shows the session coin count, never less than 50, and lets the user claim it
 * behind a rewarded ad. Tapping the claim button loads the ad. Closing the ad, or a second failed
 * load, requests the reward from ChargeModel. A successful request hands a JSON config to the
 * auto-open-ad dialog and closes this activity. claimCount and adLoading hold the click state
 * across the asynchronous ad and network callbacks.
 */
package com.quavafen.charge.module.charge;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.quavafen.charge.R;
import com.quavafen.charge.module.charge.model.ChargeModel;
import com.quavafen.charge.module.charge.model.bean.RespChargeReward;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.coin.AutoOpenAdInfo;
import com.quavafen.stepaward.business.track.EventTracker;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorker;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/charge/reward")
public class ChargeRewardDialogActivity extends BaseActivity {

    //奖励金币
    @BindView(R.id.tv_reward_coin)
    TextView tvReward;

    //记录点击领取次数
    private int claimCount;

    private boolean pendingFlag;

    //广告是否加载中
    private boolean adLoading;

    //金币
    private int coinCount;

    /**
     * Created in initViews with the shown placement id; its listener drives claimReward.
     */
    private AdWorker sceneAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_reward;
    }

    @Override
    protected void initViews() {
        int coin = ChargeHelper.getCoinCount();
        // Applies a floor of 50: a session count of 30 shows +50, while 120 shows +120.
        coinCount = coin < 50 ? 50 : coin;

        // coinCount is set before the first event is logged, so the tracked coin_count is already
        // floored.
        tvReward.setText("+" + coinCount);
        initAdWorker();

        reportWindowEvent("展示");
    }


    private void reportWindowEvent(String result) {
        try {
            JSONObject eventData = new  JSONObject();
            eventData.put("check_in_window_event", result);
            eventData.put("coin_count", coinCount);
            eventData.put("window_name", "立即领取");
            EventTracker.trackEvent("charge_get_coin_window", eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initAdWorker() {
        sceneAd = new AdWorker(this, "578");
        sceneAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                adLoading = false;
                if (sceneAd != null) {
                    sceneAd.show();
                }
            }

            @Override
            public void onAdFailed(String errorMsg) {
                adLoading = false;
                // A failed first load does not claim, so the user can tap again. A failure on the
                // second load claims without the ad.
                if (claimCount > 1) {
                    claimReward();
                }
            }

            @Override
            public void onAdClosed() {
                // The reward is requested only after the user has closed the ad.
                claimReward();
            }
        });
    }

    @OnClick({R.id.tv_get, R.id.close_iv})
    public void onClick(View view) {
        int id = view.getId();
        // Logs the close and finishes. The following check does not match this id, so nothing else
        // runs.
        if (R.id.close_iv == id) {

            //上报事件
            reportWindowEvent("点x关闭");

            finish();
        }

        if (R.id.tv_get == id) {
            reportWindowEvent("点击立即领取");
            //点击立即领取逻辑判断
            if (adLoading) {
                return;
            }

            // Taps one and two each load an ad, bringing claimCount to 1 and then 2. Any later tap
            // claims the reward directly.
            if (claimCount < 2) {
                adLoading = true;
                claimCount++;
                sceneAd.load();
            } else {
                claimReward();
            }
        }
    }

    /**
     * Asks the server for the reward. Only a successful response closes the activity.
     */
    private void claimReward() {
        ChargeModel chargeModel = new ChargeModel(getApplicationContext());
        chargeModel.requestChargeReward(new NetworkResultHelper<RespChargeReward>() {
            @Override
            public void onSuccess(RespChargeReward o) {
                handleReward(o);
            }

            public void handleReward(RespChargeReward data) {
                //请求奖励成功
                AutoOpenAdInfo config = new AutoOpenAdInfo();

                config.setReward(data.getReceiveCoin() + "");
                config.setAutoOpenAd(data.isShowAd());
                config.setRewardUnit("现金豆");
                // When the server asks for an ad, two buttons are labelled; otherwise a single
                // button is.
                if (data.isShowAd()) {
                    config.setSubBtnContent("赚更多");
                    config.setBtnContent("立即查看");
                } else {
                    config.setBtnContent("赚更多");
                }

                config.setFlowAd("579");

                // The config is passed as a JSON string in the route extras.
                ARouter.getInstance()
                        .build("/main/Dialog/AutoOpenAdDialog")
                        .withString("config", JSON.toJSONString(config))
                        .navigation();

                finish();
            }

            // On failure the activity stays open. Once claimCount has reached 2, the next tap
            // retries the claim directly.
            @Override
            public void onFail(CommonServerError error) {
                //请求奖励失败
                ToastUtils.showShort("奖励领取失败，请稍后再试");

            }
        });
    }
}
