/*
 * Tests of AccountManager's stored token and of what BaseSimpleActivity does for any page: it
 * takes its title and url from the intent's title and html extras, logs the time spent in front as
 * a PageDuration event when it goes away, and forwards resume, pause and destroy to the presenter
 * from createPresenter. PageActivity is the smallest such page, with a presenter that only records
 * those calls.
 */
package com.quavafen.stepaward.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavafen.charge.AppTestCase;
import com.quavafen.charge.R;
import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.activity.BaseSimpleActivity;
import com.quavafen.stepaward.business.presenter.BasePresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountAndPagesTest extends AppTestCase {

    /**
     * Static, so it has no outer instance and Robolectric can build it from its class alone.
     */
    public static class PageActivity extends BaseSimpleActivity<BasePresenter> {
        /**
         * Filled by the presenter below in the order the page hands it lifecycle calls.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected BasePresenter createPresenter() {
            return new BasePresenter() {
                public void onResume() {
                    calls.add("resume");
                }

                public void onPause() {
                    calls.add("pause");
                }

                public void onDestroy() {
                    calls.add("destroy");
                }
            };
        }

        @Override
        protected int getLayoutId() {
            // Any layout of the app serves; the test checks only tracking and lifecycle.
            return R.layout.activity_main;
        }

        @Override
        protected void initViews() {
        }
    }

    @Test
    public void accountKeepsTheTokenAndTheLoginState() {
        // A fresh app has no token and is not logged in.
        assertFalse(AccountManager.isLoggedIn(app));
        AccountManager.saveToken(app, "token-1");
        assertEquals("token-1", AccountManager.getToken(app));
        assertTrue(AccountManager.isLoggedIn(app));

        AccountManager.saveToken(app, "");
        // Written straight into the preferences after an empty save, so getToken must read the
        // stored value rather than one kept from saveToken.
        app.getSharedPreferences(AccountManager.PREFS_NAME, 0).edit().putString(AccountManager.KEY_TOKEN, "token-2").commit();
        assertEquals("token-2", AccountManager.getToken(app));
    }

    @Test
    public void pageTracksItsTitleUrlAndSecondsInFrontAndHandsItsPresenterTheLifecycle() throws Exception {
        Intent intent = new Intent(app, PageActivity.class).putExtra("title", "Tasks").putExtra("html", "tasks.html");
        ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class, intent).setup();
        assertEquals("Tasks", page.get().getTitle());
        assertEquals("xmaili://page_url=tasks.html", page.get().getScreenUrl());

        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        page.pause().stop().destroy();
        // 2,500 ms in front must be logged as an event_duration of 2.5 seconds, along with the
        // page's url and title.
        assertTrue(logged("EventTracker", "PageDuration {\"$url\":\"xmaili:\\/\\/page_url=tasks.html\",\"$title\":\"Tasks\",\"event_duration\":2.5}"));
        // The presenter must get resume, pause and destroy, in that order.
        assertEquals(Arrays.asList("resume", "pause", "destroy"), page.get().calls);

        // source_page is the activity's simple class name.
        assertEquals("PageActivity", page.get().getTrackProperties().getString("source_page"));
    }
}
