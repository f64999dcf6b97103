/*
 * Robolectric tests of WeChat login through LoginActivity2 and of the guide pages that lead to it.
 * Each test starts after AppRun.backend and ends with AppRun.reset. AppRun.account and
 * AppRun.noAccount set what the next login tap receives, and the tests read the outcome from
 * TokenManager, toasts, dialogs and the activities that get started. The refusal test runs its
 * cases in order on the same login page and keeps TokenManager empty between them, so each case
 * starts without a token.
 */
package com.zaltavia.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.GuideActivity;
import com.zaltavia.core.main.GuideNewActivity;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.activivty.LoginActivity2;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login with WeChat (LoginActivity2 through the Umeng stand-in and loginByUnionId) and the guide pages that lead to it. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    @Before
    public void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    /** Wifi4's red-packet entry without a token → login with the agreement ticked → MainActivity, the account stored. */
    @Test
    public void wifi4EntryLogsInAndLandsOnMain() throws Exception {
        AppRun.tabs(173);
        MainActivity main = AppRun.start();
        View entry = AppRun.tab(main, 173).requireView().findViewById(R.id.ll_xrhb);
        // The entry only gets its click listener some time after start, so a click before this
        // wait would do nothing.
        AppRun.await(entry::hasOnClickListeners, 20);
        entry.performClick();
        LoginActivity2 login = AppRun.open(LoginActivity2.class);
        // The account is set before the login tap, so the authorisation answers with this unionid
        // and nickname.
        AppRun.account("union-18-login", "小明");
        login.findViewById(R.id.cb).performClick();
        login.findViewById(R.id.iv_login_btn).performClick();
        Intent next = AppRun.started(MainActivity.class, 20);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login stores a 32-character token together with the nickname, and the alias
        // is built from the user id and app id joined by "_".
        assertEquals(32, TokenManager.INSTANCE.getToken().length());
        assertEquals("小明", TokenManager.INSTANCE.getNickname());
        assertEquals(TokenManager.INSTANCE.getUseID() + "_" + TokenManager.INSTANCE.getAppId(), TokenManager.INSTANCE.getAlias());
        assertTrue(login.isFinishing());
        AppRun.main(next);
    }

    /** The agreement unticked, a failed WeChat authorisation, and a unionid that another device logged in with. */
    @Test
    public void loginIsRefusedWithoutAgreementAuthOrForAnotherDevicesAccount() throws Exception {
        AppRun.start();
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        AppRun.account("union-18-other", "甲");
        // The agreement box cb is not ticked yet, so the tap must stop at the agreement toast and
        // leave the token empty.
        login.findViewById(R.id.iv_login_btn).performClick();
        AppRun.idle(2);
        assertEquals("请先勾选及同意《用户及隐私协议》", ShadowToast.getTextOfLatestToast());
        assertEquals("", TokenManager.INSTANCE.getToken());

        // After noAccount the authorisation fails, so even with cb ticked no token is stored and
        // MainActivity is not started.
        AppRun.noAccount();
        login.findViewById(R.id.cb).performClick();
        login.findViewById(R.id.iv_login_btn).performClick();
        AppRun.idle(2);
        assertEquals("", TokenManager.INSTANCE.getToken());
        assertNull(AppRun.nextStarted(MainActivity.class));

        // the account logs in on another phone first, then on this one
        String device = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The first login uses a different ANDROID_ID so that the backend records this unionid on
        // another device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "fedcba9876543210");
        AppRun.account("union-18-other", "甲");
        login.findViewById(R.id.iv_login_btn).performClick();
        AppRun.started(MainActivity.class, 20);
        // The device id is restored and the token cleared, so the second login comes from this
        // device and has no session.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        TokenManager.INSTANCE.saveToken("");
        login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        AppRun.account("union-18-other", "乙");
        login.findViewById(R.id.cb).performClick();
        login.findViewById(R.id.iv_login_btn).performClick();
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_name) != null, 20);
        // The dialog names the nickname from the other device's login, "甲", not the "乙" just
        // supplied.
        assertEquals("甲", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
        AppRun.idle(2);
        assertEquals("", TokenManager.INSTANCE.getToken());
        assertNull(AppRun.nextStarted(MainActivity.class));
    }

    /** GuideNew by its route: its button stores guide_yes and opens login without a token, MainActivity with one; GuideActivity pages. */
    @Test
    public void guideButtonOpensLoginWithoutTokenElseMain() throws Exception {
        AppRun.start();
        // GuideNewActivity is opened by its route, and AppRun.open returns the activity that
        // navigation started.
        ARouter.getInstance().build("/zaltavia/GuideNewActivity").navigation();
        AppRun.open(GuideNewActivity.class).findViewById(R.id.guide_btn).performClick();
        assertTrue(SPUtils.getInstance().get("guide_yes", false));
        assertNotNull(AppRun.nextStarted(LoginActivity2.class));

        // With a token stored, the same guide button must start MainActivity and finish the guide.
        TokenManager.INSTANCE.saveToken("token-18");
        ARouter.getInstance().build("/zaltavia/GuideNewActivity").navigation();
        GuideNewActivity guide = AppRun.open(GuideNewActivity.class);
        guide.findViewById(R.id.guide_btn).performClick();
        assertNotNull(AppRun.nextStarted(MainActivity.class));
        assertTrue(guide.isFinishing());

        GuideActivity pages = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // GuideActivity is built directly and its title is expected to be the app name.
        assertEquals(AppInfoUtils.getAppName(), ((TextView) pages.findViewById(R.id.guide_title)).getText().toString());
        assertEquals(View.VISIBLE, pages.findViewById(R.id.guide_btn).getVisibility());
    }
}
