/*
 * Base for screens. onCreate runs a fixed setup sequence: it injects route parameters, optionally
 * drops the transition, sets the layout, binds views, styles the status bar, registers for events,
 * calls initViews, then reads the title from the intent and records the source page. Foreground
 * time is added up across each resume/pause pair. On destroy it is reported as a PageDuration
 * event together with the screen URL and title. The ScreenAutoTracker methods supply that URL and
 * the extra properties attached to tracked screen views.
 */
package com.quavafen.stepaward.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.quavafen.stepaward.base.utils.ActivityTracker;
import com.quavafen.stepaward.base.utils.StatusBarUtils;
import com.quavafen.stepaward.base.utils.TimeUtils;
import com.quavafen.stepaward.base.utils.UsageTimer;
import com.quavafen.stepaward.business.config.AppConfig;
import com.quavafen.stepaward.business.track.EventTracker;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements ScreenAutoTracker {

    String pageTitle;

    /**
     * 由Intent传入的html地址
     */
    String htmlUrl;

    /**
     * 来源页面
     */
    String sourcePage;


    protected boolean destroyed;

    /**
     * 是否已暂停
     */
    protected boolean paused;
    private long resumeTimestamp = -1;
    /**
     * 页面在前台的时长，单位：毫秒
     */
    private long foregroundDuration;

    private boolean eventBusEnabled;
    private boolean contentViewEnabled = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Route parameters are injected first so that every later step, including subclass code,
        // sees the injected fields.
        ARouter.getInstance().inject(this);

        if (isNoAnimation()) {
            overridePendingTransition(0, 0);
        }

        // A subclass that builds its own view must call setContentViewEnabled(false) before
        // super.onCreate, because the flag is read only here.
        if(isContentViewEnabled()) {
            setContentView(getLayoutId());
        }

        // Binding has to come after setContentView so that the views already exist, and before
        // initViews so that subclasses can use the bound fields.
        ButterKnife.bind(this);

        if (useStatusBar()) {
            StatusBarUtils.setStatusBar(this, false);
        }

        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }

        // initViews runs before the intent is read, so pageTitle and htmlUrl are still null inside
        // it.
        initViews();
        initTitleFromIntent();

        sourcePage = SourcePageManager.getInstance().getSourcePage();
    }



    protected void setContentViewEnabled(boolean enabled) {
        this.contentViewEnabled = enabled;
    }

    protected boolean isContentViewEnabled() {
        return contentViewEnabled;
    }

    protected boolean isEventBusEnabled() {
        return eventBusEnabled;
    }


    /**
     * 初始化title
     */
    private void initTitleFromIntent() {
        Intent intent = getIntent();

        // The title is applied only when the intent carries extras. A missing "title" key passes
        // null to setTitle.
        if (intent != null && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            pageTitle = bundle.getString("title");

            // 获取上层传过来的url
            htmlUrl = bundle.getString("html");

            setTitle(pageTitle);
        }

        // For this one activity class, the title is fixed no matter what the intent contains.
        if (getClass().getName().equals("com.xmiles.xmaili.MainActivity")) {
            pageTitle = "主页";
            setTitle(pageTitle);
        }
    }

    /**
     * 更新Intent并重新注入ARouter参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the re-injection reads its extras.
        // The title fields are not re-read.
        setIntent(intent);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;

        MobclickAgent.onResume(this);

        // 记录resume的时间点
        resumeTimestamp = UsageTimer.getInstance().getCurrentTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        MobclickAgent.onPause(this);

        // 计算总时长
        if (resumeTimestamp != -1) {
            foregroundDuration += (UsageTimer.getInstance().getCurrentTime() - resumeTimestamp);
            resumeTimestamp = -1;
        }
    }

    @Override
    public void finish() {
        super.finish();

        if (isNoAnimation()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;

        // 如果在页面销毁时，没有pause，则补充计算前台时长
        if (resumeTimestamp != -1) {
            foregroundDuration += (UsageTimer.getInstance().getCurrentTime() - resumeTimestamp);
        }

        // If building the JSON fails, the error is logged and the PageDuration event is skipped.
        try {
            JSONObject properties = new JSONObject();
            properties.put("$url", getScreenUrl());
            properties.put("$title", pageTitle);
            properties.put("event_duration", getForegroundSecondsRounded());

            EventTracker.track("PageDuration", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ActivityTracker.onActivityDestroyed(this);

        // super.onDestroy runs before the unregister, so event delivery can still reach this
        // object during the framework teardown.
        super.onDestroy();

        if (eventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * @return 返回当前页面在前台的总时长，单位：秒
     */
    public int getForegroundSeconds() {
        // Integer division truncates, so 3500 ms gives 3.
        return (int) (foregroundDuration / 1000);
    }

    /**
     * @return 返回在前台的总时长，单位：秒
     */
    public double getForegroundSecondsRounded() {
        // The division is done in float before rounding, so 3500 ms is passed to TimeUtils.round
        // as 3.5.
        return TimeUtils.round(foregroundDuration * 1.0f / 1000);
    }

    @Override
    public String getScreenUrl() {
        // htmlUrl wins over pageTitle, and with neither set the URL is just the scheme prefix. For
        // example, htmlUrl "a.html" gives the prefix followed by "page_url=a.html".
        String url = "xmaili" + AppConfig.SCHEME_SUFFIX + "://";
        if (!TextUtils.isEmpty(htmlUrl)) {
            url += String.format("page_url=%s", htmlUrl);
        } else if (!TextUtils.isEmpty(pageTitle)) {
            url += String.format("page_title=%s", pageTitle);
        }

        return url;
    }

    @Override
    public JSONObject getTrackProperties() {
        try {
            JSONObject properties = new JSONObject();
            // The source page is read at call time, so it can differ from the sourcePage field
            // captured at the end of onCreate. Any failure returns null.
            properties.put("source_page", SourcePageManager.getInstance().getSourcePage());

            return properties;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Subclasses return true to suppress the open and close transitions, in both onCreate and
     * finish.
     */
    protected boolean isNoAnimation() {
        return false;
    }

    protected boolean useStatusBar() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

}
