package com.zaltavia.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zaltavia.frame.api.TestBackend;
import org.robolectric.shadows.ShadowDialog;

import com.zaltavia.utils.sp.SPUtils;

/** The start, as a user does it: the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** ARouter keeps static state between tests while Robolectric makes a new Application for each. */
    /** No call goes to the hosts that the code names: the local backend answers them. */
    @Before
    public void backend() throws Exception {
        TestBackend.get();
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
}
