/*
 * Main charge page. While it is resumed, it registers with ChargeWebNotifier, which pushes the
 * whole stored data object into tvChargeState as JSON text on every change. Registering shows the
 * current data at once and fires the notifier's init listener. onPause clears the registration
 * before pausing chargeHelper, and onDestroy releases chargeHelper before super.onDestroy().
 */
package com.quavafen.charge.app;

import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.charge.R;
import com.quavafen.charge.module.charge.ChargeHelper;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.web.charge.ChargeWebNotifier;

/**
 * 主页：充电页，展示 ChargeWebNotifier 保存的充电数据
 */
@Route(path = "/main/MainPage")
public class MainActivity extends BaseActivity {

    @BindView(R.id.tv_charge_state)
    TextView tvChargeState;

    private ChargeHelper chargeHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        chargeHelper = new ChargeHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChargeWebNotifier.onPageReady(data -> tvChargeState.setText(data.toString()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChargeWebNotifier.onPageReady(null);
        chargeHelper.pause();
    }

    @Override
    protected void onDestroy() {
        chargeHelper.release();
        super.onDestroy();
    }
}
