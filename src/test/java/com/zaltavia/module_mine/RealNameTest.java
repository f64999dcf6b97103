/*
 * Drives real-name verification through the app under Robolectric, with each test between
 * AppRun.backend() and AppRun.reset(). openLoggedIn starts the app, logs in, calls the bridge's
 * jumpRealName and builds the RealNameActivity that call started. fill types the form, smsCode
 * polls the test backend for the code it issued to a phone, and text reads a view's label. The
 * first test submits the issued code and expects the result page; the second checks the toasts for
 * a bad ID number and a short phone, then submits a wrong code.
 */
package com.zaltavia.module_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.frame.api.TestBackend;
import com.zaltavia.module_login.activivty.LoginActivity2;
import com.zaltavia.module_mine.activity.RealNameActivity;
import com.zaltavia.module_mine.activity.RealNameResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;
import web.bridge.JsBridge;

/** Real-name verification: a web page's jumpRealName → RealNameActivity → sendSmsToRealName and realName → the result page. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * Passes the backend's MOD 11-2 check: the weighted sum of the first 17 digits is 167, 167 %
     * 11 = 2, and "10X98765432".charAt(2) is 'X'.
     */
    private static final String ID = "11010519491231002X";

    @Before
    public void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    @Test
    public void theIssuedCodeReachesTheResultPage() throws Exception {
        RealNameActivity page = openLoggedIn("union-18-realname");
        fill(page, "张三", ID, "13800138000");
        page.findViewById(R.id.tv_acquire_code).performClick();
        String code = smsCode("13800138000");
        // The acquire button switching to its resend countdown is awaited before the code is
        // typed.
        AppRun.await(() -> text(page, R.id.tv_acquire_code).startsWith("重发（"), 20);
        ((EditText) page.findViewById(R.id.et_sms_code)).setText(code);
        page.findViewById(R.id.tv_submit).performClick();
        // The intent of the activity the submit started is built and set up, and the form page
        // must then be finishing.
        Robolectric.buildActivity(RealNameResultActivity.class, AppRun.started(RealNameResultActivity.class, 20)).setup();
        assertTrue(page.isFinishing());
    }

    /** A bad ID number or phone sends no code; a wrong code opens no result page. */
    @Test
    public void badIdPhoneOrCodeIsRefused() throws Exception {
        RealNameActivity page = openLoggedIn("union-18-realname-bad");
        fill(page, "张三", "110105194912310021", "13900139000");
        page.findViewById(R.id.tv_acquire_code).performClick();
        // Read straight after the click with no wait; the ID here differs from ID only in its last
        // character, so the check character fails.
        assertEquals("身份证号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a mobile number.
        fill(page, "张三", ID, "1390013900");
        page.findViewById(R.id.tv_acquire_code).performClick();
        assertEquals("手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());

        fill(page, "张三", ID, "13900139000");
        page.findViewById(R.id.tv_acquire_code).performClick();
        String code = smsCode("13900139000");
        ((EditText) page.findViewById(R.id.et_sms_code)).setText(code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.tv_submit).performClick();
        AppRun.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 20);
        // Null means the wrong code started no result page.
        assertNull(AppRun.nextStarted(RealNameResultActivity.class));
    }

    /** From the start, logged in with WeChat, a page calls the bridge (on its own thread) and the real-name page shows the nickname. */
    private static RealNameActivity openLoggedIn(String unionid) throws Exception {
        AppRun.start();
        MainActivity main = AppRun.logIn(unionid, "小红");
        Thread bridge = new Thread(new JsBridge(main, null)::jumpRealName);
        bridge.start();
        // Joining makes sure jumpRealName has returned before the started activity is looked up.
        bridge.join();
        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class, AppRun.started(RealNameActivity.class, 20)).setup().get();
        // The nickname given at login appearing shows the page has loaded the logged-in user.
        AppRun.await(() -> text(page, R.id.tv_wechat_nickname).equals("小红"), 20);
        return page;
    }

    private static void fill(RealNameActivity page, String name, String id, String phone) {
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_identify_num)).setText(id);
        ((EditText) page.findViewById(R.id.et_phone_num)).setText(phone);
    }

    private static String smsCode(String phone) throws Exception {
        LocalBackend backend = TestBackend.get();
        // The backend keeps only the last code per phone, so the value is read again once it
        // exists.
        AppRun.await(() -> backend.smsCode(phone) != null, 20);
        return backend.smsCode(phone);
    }

    private static String text(RealNameActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
