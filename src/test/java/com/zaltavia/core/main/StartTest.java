/*
 * Drives the app's start path: the launcher Activity, SplashActivity with its privacy consent
 * dialog, the config calls, and MainActivity with its bottom bar of tabs. Each test starts from
 * the shipped backend data loaded by AppRun.backend() and may override single keys on the shared
 * TestBackend before launching. AppRun.reset() afterwards clears the static state, so one test's
 * changes do not reach the next. Tabs are checked by the fragment tag "fragment" plus the bar
 * index.
 */
package com.zaltavia.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import app.config.event.EventMessage;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import org.greenrobot.eventbus.EventBus;
import com.zaltavia.frame.api.TestBackend;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zaltavia.core.main.view.FreedomBottomLinearLayout;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.zaltavia.utils.sp.SPUtils;

/** The start, as a user does it: the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void backend() throws Exception {
        // Every key of data.json is loaded into the backend again, which undoes any key that an
        // earlier test replaced, and the device id is set.
        AppRun.backend();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    @Test
    public void launcherOpensTheSplash() {
        // This is the intent a launcher sends; the test expects LucencyActivity to forward it to
        // the splash.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(LucencyActivity.class, launch).setup();
        // Robolectric records started intents instead of launching them, and the first one
        // recorded must be the splash.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /** SplashActivity (a BaseMvvmActivity) asks for consent on the first launch; agreeing is stored. */
    @Test
    public void firstLaunchAsksForPrivacyConsent() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // This first tap comes without ticking the agreement box, so nothing may be stored and the
        // preference still reads its default of 0.
        dialog.findViewById(R.id.ll_agree).performClick();
        assertEquals(0L, (long) SPUtils.getInstance().get("privacy_wifi_yes", 0L));
        // Ticking the box and then agreeing stores a non-zero value, which a later launch reads to
        // skip the dialog.
        dialog.findViewById(R.id.iv_wty).performClick();
        dialog.findViewById(R.id.ll_agree).performClick();
        assertNotEquals(0L, (long) SPUtils.getInstance().get("privacy_wifi_yes", 0L));
    }

    /** From the launcher through the privacy dialog, the config chain and the splash ad to MainActivity's tabs. */
    @Test
    public void launcherReachesMainWithTheConfiguredTabs() throws Exception {
        MainActivity main = AppRun.main(AppRun.splash());
        FreedomBottomLinearLayout bar = main.findViewById(R.id.cp_navigation);
        // The shipped data is expected to configure exactly four tabs.
        assertEquals(4, bar.getChildCount());
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            // Two seconds of looper time let the fragment transaction finish before visibility is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment" + i).isVisible());
        }
    }

    /** A link item (status 2, no page of its own) before the tabs: each tab after it still opens its own page. */
    @Test
    public void linkBeforeTheTabsKeepsEachTabOnItsPage() throws Exception {
        JsonObject app = AppRun.dataFile().getAsJsonObject("config_app");
        // The first item is deep-copied so that changing the copy leaves the original, which is
        // still added after it, untouched.
        JsonObject link = app.getAsJsonArray("view").get(0).getAsJsonObject().deepCopy();
        link.addProperty("id", 9);
        link.addProperty("master_id", 0);
        // The link item goes at index 0, so the four real tabs move to bar indexes 1 to 4.
        link.addProperty("status", 2);
        JsonArray view = new JsonArray();
        view.add(link);
        view.addAll(app.getAsJsonArray("view"));
        app.add("view", view);
        TestBackend.get().set("config_app", app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppRun.splash()).setup().get();
        // The wait is for fragment1 rather than fragment0 because index 0 now holds the link item.
        AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("fragment1") != null, 20);
        FreedomBottomLinearLayout bar = main.findViewById(R.id.cp_navigation);
        String[] pages = {"Wifi1MainFragment", "Wifi1WlcsFragment", "Wifi1HdFragment", "Wifi1MineFragment"};
        // Starting at 1 skips the link; tab i must show pages[i - 1] under tag "fragment" + i, so
        // index 2 shows Wifi1WlcsFragment under fragment2.
        for (int i = 1; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            AppRun.idle(2);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("fragment" + i);
            assertTrue(shown.isVisible());
            assertEquals(pages[i - 1], shown.getClass().getSimpleName());
        }
    }

    /** A later launch: no dialog, the Application runs AppInitializer.init(). */
    @Test
    public void laterLaunchSkipsTheDialog() throws Exception {
        SPUtils.getInstance().put("privacy_wifi_yes", 1L);
        // The Application's onCreate runs again so that it sees the stored consent, as a new
        // process would.
        RuntimeEnvironment.getApplication().onCreate();
        AppRun.splash();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The check passes when no dialog was shown at all, or when the latest dialog has no agree
        // button.
        assertTrue(shown == null || shown.findViewById(R.id.ll_agree) == null);
    }

    /** Declining leaves the app: no consent stored, nothing initialised further, MainActivity never opens. */
    @Test
    public void declinedPrivacyLeavesTheApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        // Ten seconds of looper time cover any delayed finish or start after declining.
        AppRun.idle(10);
        assertTrue(splash.isFinishing());
        assertEquals(0L, (long) SPUtils.getInstance().get("privacy_wifi_yes", 0L));
        assertNull(AppRun.nextStarted(MainActivity.class));
    }

    /** When the config calls fail the splash loads no ad: after its loading time it shows its own page and stays. */
    @Test
    public void failingConfigKeepsTheSplash() throws Exception {
        // Both keys answer with JSON null, which this test uses to make the config calls fail.
        TestBackend.get().set("config_app", JsonNull.INSTANCE);
        TestBackend.get().set("update_v2", JsonNull.INSTANCE);
        SPUtils.getInstance().put("privacy_wifi_yes", 1L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // await keeps the looper running because the backend answers on other threads.
        AppRun.await(() -> splash.findViewById(R.id.cl_splash).getVisibility() == View.VISIBLE, 20);
        AppRun.idle(10);
        assertNull(AppRun.nextStarted(MainActivity.class));
        // After its loading time the splash must stay open instead of finishing or moving on.
        assertTrue(!splash.isFinishing());
    }

    /** MainActivity offers the update when the server's version is newer; events 17022/17023/17024 switch tabs. */
    @Test
    public void mainOffersTheUpdateAndSwitchesTabsOnEvents() throws Exception {
        JsonObject update = new JsonObject();
        // The test relies on version_number 2 being newer than the app's own version.
        update.addProperty("version_number", 2);
        update.addProperty("version", "1.1");
        update.addProperty("content", "new");
        update.addProperty("apk_url", "app.apk");
        update.addProperty("update_type", 0);
        TestBackend.get().set("update", update);
        // AppRun.start() stores consent first, so no privacy dialog shows and the latest dialog is
        // the update offer.
        MainActivity main = AppRun.start();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) offer.findViewById(R.id.pop_title)).getText().toString());
        // Each pair is an event code and the bar index it must select; the order 1, 2, 0 means
        // every event changes the visible tab.
        int[][] eventToTab = {{17022, 1}, {17023, 2}, {17024, 0}};
        for (int[] pair : eventToTab) {
            EventBus.getDefault().post(new EventMessage<>(pair[0]));
            AppRun.idle(2);
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment" + pair[1]).isVisible());
        }
    }
}
