package com.zaltavia.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zaltavia.core.main.view.FreedomBottomLinearLayout;
import com.zaltavia.frame.api.TestBackend;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.zaltavia.utils.sp.SPUtils;

/** The start, as a user does it: the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** ARouter keeps static state between tests while Robolectric makes a new Application for each. */
    /** No call goes to the hosts that the code names: the local backend answers them. */
    @Before
    public void backend() throws Exception {
        TestBackend.get();
        // a device has an id (Robolectric's settings have none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
        LogisticsCenter.suspend();
    }

    @Test
    public void launcherOpensTheSplash() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(LucencyActivity.class, launch).setup();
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
        dialog.findViewById(R.id.ll_agree).performClick();
        assertEquals(0L, (long) SPUtils.getInstance().get("privacy_wifi_yes", 0L));
        dialog.findViewById(R.id.iv_wty).performClick();
        dialog.findViewById(R.id.ll_agree).performClick();
        assertNotEquals(0L, (long) SPUtils.getInstance().get("privacy_wifi_yes", 0L));
    }

    /** From the launcher through the privacy dialog, the config chain and the splash ad to MainActivity's tabs. */
    @Test
    public void launcherReachesMainWithTheConfiguredTabs() throws Exception {
        MainActivity main = runMain(runSplash());
        FreedomBottomLinearLayout bar = main.findViewById(R.id.cp_navigation);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment" + i).isVisible());
        }
    }

    /** A later launch: no dialog, the Application runs AppInitializer.init(). */
    @Test
    public void laterLaunchSkipsTheDialog() throws Exception {
        SPUtils.getInstance().put("privacy_wifi_yes", 1L);
        RuntimeEnvironment.getApplication().onCreate();
        runMain(runSplash());
    }

    private static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    private static Intent nextStarted(String name) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(name)) {
                return intent;
            }
        }
        return null;
    }

    private static Intent runSplash() throws Exception {
        Robolectric.buildActivity(LucencyActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Robolectric.buildActivity(SplashActivity.class, nextStarted(SplashActivity.class.getName())).setup();
        if (SPUtils.getInstance().get("privacy_wifi_yes", 0L) == 0L) {
            View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            root.findViewById(R.id.iv_wty).performClick();
            root.findViewById(R.id.ll_agree).performClick();
        }
        Intent[] main = new Intent[1];
        await(() -> (main[0] = main[0] != null ? main[0] : nextStarted(MainActivity.class.getName())) != null, 40);
        return main[0];
    }

    private static MainActivity runMain(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        FreedomBottomLinearLayout bar = main.findViewById(R.id.cp_navigation);
        assertEquals(4, bar.getChildCount());
        await(() -> main.getSupportFragmentManager().findFragmentByTag("fragment0") != null, 20);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment0").isVisible());
        return main;
    }
}
