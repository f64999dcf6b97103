package com.zaltavia.module_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.TestBackend;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.activivty.LoginActivity2;
import com.zaltavia.module_mine.activity.MineSettingActivity;
import com.zaltavia.module_mine.activity.WebViewActivity;
import com.zaltavia.module_mine.activity.WebViewNewActivity;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.view.webview.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.mine.bridge.WebJsBridge;
import web.bridge.JsBridge;

/** The Mine tabs' settings with logout, and the web pages with their JS bridges. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsAndWebTest {

    @Before
    public void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    /** Logged in: Mine tab → settings → logout → yes ends the session on the backend and opens the login screen,
     *  whose user agreement opens the new web page; the page's calls reach JsBridge, whose savePic saves a served image. */
    @Test
    public void mineTabLogoutEndsTheSession() throws Exception {
        AppRun.start();
        MainActivity main = AppRun.logIn("union16", "mine");
        int userId = TokenManager.INSTANCE.getUseID();
        String token = TokenManager.INSTANCE.getToken();
        assertEquals(200, userInfoCode(token));
        logout(AppRun.tab(main, 166).requireView().findViewById(R.id.ll_setting));
        AppRun.await(() -> TokenManager.INSTANCE.getToken().isEmpty(), 10);
        assertEquals(403, userInfoCode(token));

        AppRun.open(LoginActivity2.class).findViewById(R.id.tv_user_agreement).performClick();
        JsBridge bridge = (JsBridge) bridge(AppRun.open(WebViewNewActivity.class), "http://user.service.example/userAgreement");
        assertEquals(String.valueOf(userId), bridge.getUserId());
        assertEquals("", bridge.getToken());
        ShadowToast.reset();
        bridge.savePic(TestBackend.get().url() + "/files/green.png");
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null, 10);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** The second Mine tab's settings: logout without a token still ends at the login screen. */
    @Test
    public void mine2TabLogoutWithoutToken() throws Exception {
        AppRun.tabs(165, 169);
        MainActivity main = AppRun.start();
        logout(AppRun.tab(main, 169).requireView().findViewById(R.id.ll_setting));
        AppRun.await(() -> AppRun.nextStarted(LoginActivity2.class) != null, 10);
    }

    /** About-us opens its page in the X5 view with WebJsBridge answering the stored user. */
    @Test
    public void aboutUsOpensItsPage() throws Exception {
        AppRun.start();
        MainActivity main = AppRun.logIn("union16", "mine");
        int userId = TokenManager.INSTANCE.getUseID();
        AppRun.tab(main, 166).requireView().findViewById(R.id.ll_about_us).performClick();
        WebJsBridge bridge = (WebJsBridge) bridge(AppRun.open(WebViewActivity.class), "http://user.appsite.example/au");
        assertEquals(String.valueOf(userId), bridge.getUserId());
    }

    private static void logout(android.view.View settingEntry) {
        settingEntry.performClick();
        AppRun.open(MineSettingActivity.class).findViewById(R.id.ll_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
    }

    /** The page's bridge, once the page has loaded that URL. */
    private static Object bridge(Activity page, String url) {
        WebView view = (WebView) ((X5WebView) page.findViewById(R.id.web_view)).getView();
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        assertNotNull(bridge);
        return bridge;
    }

    /** The backend's answer code to userInfo with that token. */
    private static int userInfoCode(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.get().url() + "/userInfo").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("sign", MD5Coder.encode("{}2"));
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return Integer.parseInt(body.replaceAll(".*\"code\":(\\d+).*", "$1"));
        }
    }
}
