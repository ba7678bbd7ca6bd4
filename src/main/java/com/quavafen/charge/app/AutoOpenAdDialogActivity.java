/*
 * Shows the reward dialog routed at /main/Dialog/AutoOpenAdDialog. initViews parses the "config"
 * intent extra as AutoOpenAdInfo JSON and fills the reward line and the button from it. Either the
 * button or the close icon finishes the page.
 */
package com.quavafen.charge.app;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.quavafen.charge.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.net.bean.coin.AutoOpenAdInfo;

/**
 * 奖励弹窗：展示 config 中的奖励、单位和按钮文案，点击按钮关闭
 */
@Route(path = "/main/Dialog/AutoOpenAdDialog")
public class AutoOpenAdDialogActivity extends BaseActivity {

    @BindView(R.id.tv_reward)
    TextView tvReward;

    @BindView(R.id.tv_get)
    TextView tvGet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_reminder;
    }

    @Override
    protected void initViews() {
        // When parsing yields null, the views keep whatever text the layout gives them.
        AutoOpenAdInfo config = JSON.parseObject(getIntent().getStringExtra("config"), AutoOpenAdInfo.class);
        if (config != null) {
            // Reward and unit join with no space, and subBtnContent adds a second line only when
            // it is non-null: reward "50", unit "coins" and sub "x" show "+50coins\nx".
            tvReward.setText("+" + config.getReward() + config.getRewardUnit()
                    + (config.getSubBtnContent() == null ? "" : "\n" + config.getSubBtnContent()));
            tvGet.setText(config.getBtnContent());
        }
    }

    @OnClick({R.id.tv_get, R.id.close_iv})
    public void onClick(View view) {
        finish();
    }
}
