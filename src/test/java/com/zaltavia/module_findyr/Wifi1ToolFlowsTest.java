/*
 * Runs the Wifi1 tool flows end to end from a started MainActivity, or from an Activity built
 * directly with Robolectric. After each flow it checks the pages started, the SPUtils done flags
 * and today's date, the EventBus codes posted, and the cards that reflect completion. The test
 * instance subscribes to EventBus so that onEvent collects every posted code into events. network
 * sets the active connection type and a fixed WiFi BSSID. TTAdSdk's test switches and
 * tapAndCloseTheVideoUnwatched force a failed or unwatched video. Dates are compared through
 * today, in the year.month.day form the code stores.
 */
package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.module_findyr.fragment.Wifi4_4Fragment;
import com.zaltavia.utils.sp.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.config.event.EventMessage;
import app.config.router.ActivityNavigator;

/** The Wifi1 tool flows: acceleration, signal boost, security check, WiFi guard, freeloader check, the overview. */
@RunWith(RobolectricTestRunner.class)
public class Wifi1ToolFlowsTest {
    /**
     * Fed to WifiManager by network. The freeloader finish page must show it as the current
     * connection.
     */
    private static final String BSSID = "aa:bb:cc:dd:ee:01";
    /**
     * Every EventMessage code posted while this test is registered, in the order received.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void backend() throws Exception {
        AppRun.backend();
        // The home tabs used here are given to AppRun before any test calls start.
        AppRun.tabs(173, 175, 167, 174, 165);
        network(ConnectivityManager.TYPE_WIFI);
        // EventBus accepts this registration only because onEvent carries @Subscribe. The
        // registration is undone in reset so that later tests don't deliver into this list.
        EventBus.getDefault().register(this);
    }

    @After
    public void reset() {
        EventBus.getDefault().unregister(this);
        AppRun.reset();
    }

    @Subscribe
    public void onEvent(EventMessage<Object> event) {
        // Only the code is kept, so a test can ask whether a given code was posted at any point.
        events.add(event.getCode());
    }

    /** Speed-test tab "WiFi加速" → reward video → Wljs (full-screen video, then the steps) → finish page; Wifi4's card shows it done. */
    @Test
    public void accelerationFromTheSpeedTestTab() throws Exception {
        MainActivity main = AppRun.start();
        // The tap's start is not asserted here. AppRun.open below requires the Wljs page to have
        // been started.
        AppRun.tab(main, 167).requireView().findViewById(R.id.ll_wifi_speed_up).performClick();
        AppRun.idle(1);
        AppRun.open(Wifi1WljsActivity.class);
        // The wait of 6 covers the full-screen video and the steps. After it, the flag, today's
        // date and event 17021 must all be in place.
        AppRun.idle(6);
        assertTrue(SPUtils.getInstance().get("key_wifi1_wljs", false));
        assertEquals(today(), SPUtils.getInstance().get("key_recharge_date", ""));
        assertTrue(events.contains(17021));
        AppRun.open(Wifi1WljsFinishActivity.class);
        Fragment wifi4 = AppRun.tab(main, 173);
        ((ViewPager) wifi4.requireView().findViewById(R.id.viewpager)).setCurrentItem(3, false);
        AppRun.idle(1);
        // The ViewPager above is first moved to index 3 without smooth scrolling, then the Wifi4_4
        // card is found among the tab's child fragments. findFirst().get() throws if that card is
        // absent.
        Fragment card = wifi4.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Wifi4_4Fragment).findFirst().get();
        assertEquals("继续提速", ((TextView) card.requireView().findViewById(R.id.tv_btn)).getText().toString());
        // A completed acceleration changes the card's button label and hides tv_num1.
        assertFalse(card.requireView().findViewById(R.id.tv_num1).isShown());
    }

    /** Without a network the button only asks for one. */
    @Test
    public void accelerationNeedsANetwork() throws Exception {
        // The button is taken while the network is still up, so that only the tap runs with no
        // network.
        View button = AppRun.tab(AppRun.start(), 167).requireView().findViewById(R.id.ll_wifi_speed_up);
        network(-1);
        button.performClick();
        // network(-1) leaves no active network, and the tap only raises this toast.
        assertEquals("请打开网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(Wifi1WljsActivity.class));
    }

    /** A failed full-screen video starts Wljs's steps, which reach the finish page. */
    @Test
    public void accelerationGoesOnWhenTheVideoFails() throws Exception {
        AppRun.start();
        TTAdSdk.setNoFillForTest(true);
        // Wljs is built directly with no ad fill. Its steps must still reach the finish page
        // within the same wait of 6.
        Robolectric.buildActivity(Wifi1WljsActivity.class).setup();
        AppRun.idle(6);
        AppRun.open(Wifi1WljsFinishActivity.class);
    }

    /** Wifi4 "信号增强" card → Xhzq (seven rows, a reward video at the second) → finish page; the card shows it done. */
    @Test
    public void signalBoostFromTheWifi4Card() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.tab(main, 173).requireView().findViewById(R.id.fl_xxzq).performClick();
        AppRun.open(Wifi1XhzqActivity.class);
        // The rows run until the Xhzq finish page is started, with 30 as the await bound.
        AppRun.await(() -> AppRun.nextStarted(Wifi1XhzqFinishActivity.class) != null, 30);
        assertTrue(SPUtils.getInstance().get("key_wifi1_xhzq", false));
        assertEquals(today(), SPUtils.getInstance().get("key_recharge_date", ""));
        // The finish page is built directly so that its own start-up runs. After that, events
        // 17027 and 17029 must both have been posted.
        Robolectric.buildActivity(Wifi1XhzqFinishActivity.class).setup();
        assertTrue(events.contains(17027) && events.contains(17029));
        // Tab 175 is shown and then 173 again before the signal tips are read.
        AppRun.tab(main, 175);
        TextView tips = AppRun.tab(main, 173).requireView().findViewById(R.id.tv_xxzq_tips);
        assertEquals("信号强度: 良好", tips.getText().toString());
    }

    /** No network: the card only asks for one. A failed reward video at the second row lets the rows go on. */
    @Test
    public void signalBoostNeedsANetworkAndGoesOnWhenTheVideoFails() throws Exception {
        View card = AppRun.tab(AppRun.start(), 173).requireView().findViewById(R.id.fl_xxzq);
        // The network is removed after the card's view exists, so only the tap sees no network.
        network(-1);
        card.performClick();
        assertEquals("请打开网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(Wifi1XhzqActivity.class));
        TTAdSdk.setNoFillForTest(true);
        // Xhzq is built directly with no ad fill. The rows must still run to the finish page and
        // set the flag.
        Robolectric.buildActivity(Wifi1XhzqActivity.class).setup();
        AppRun.await(() -> AppRun.nextStarted(Wifi1XhzqFinishActivity.class) != null, 30);
        assertTrue(SPUtils.getInstance().get("key_wifi1_xhzq", false));
    }

    /** Tool box "安全检测" → Aqjc rows → "un-pass" page → "立即优化" with a reward video → finish; Wifi1's card shows it. */
    @Test
    public void securityCheckFromTheToolBox() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.tab(main, 174).requireView().findViewById(R.id.ll_aqjc).performClick();
        AppRun.open(Wifi1AqjcActivity.class);
        // The wait of 10 lets the check's rows run through to the un-pass page.
        AppRun.idle(10);
        AppRun.open(Wifi1AqjcUnPassActivity.class).findViewById(R.id.ll_optimize).performClick();
        // The wait of 3 follows the reward video. Only after it must the aqjc flag be set and the
        // finish page started.
        AppRun.idle(3);
        assertTrue(SPUtils.getInstance().get("key_wifi1_aqjc", false));
        AppRun.open(Wifi1AqjcFinishActivity.class);
        // Tab 165 shows its fl_aqjc_aq marker once the check is done.
        View done = AppRun.tab(main, 165).requireView().findViewById(R.id.fl_aqjc_aq);
        assertEquals(View.VISIBLE, done.getVisibility());
    }

    /** The home's net-question dialog "检测" opens the check; an unwatched video on the un-pass page still finishes it. */
    @Test
    public void securityCheckFromTheNetQuestionDialogAndAnUnwatchedVideo() throws Exception {
        AppRun.start();
        // The home shows a dialog on its own after start. The test polls, with bound 20, until the
        // latest dialog has an ll_check view.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_check) != null, 20);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_check).performClick();
        AppRun.idle(1);
        AppRun.open(Wifi1AqjcActivity.class);
        AppRun.idle(10);
        // The reward video is closed unwatched here, yet the flag is still set and the finish page
        // opens, unlike the guard flow.
        tapAndCloseTheVideoUnwatched(AppRun.open(Wifi1AqjcUnPassActivity.class).findViewById(R.id.ll_optimize));
        AppRun.idle(3);
        assertTrue(SPUtils.getInstance().get("key_wifi1_aqjc", false));
        AppRun.open(Wifi1AqjcFinishActivity.class);
    }

    /** A failed reward video on the un-pass page finishes the check too. */
    @Test
    public void securityCheckFinishesWhenTheVideoFails() throws Exception {
        AppRun.start();
        TTAdSdk.setNoFillForTest(true);
        // The un-pass page is built directly and its button tapped with no ad fill. The check must
        // still finish and set the flag.
        Robolectric.buildActivity(Wifi1AqjcUnPassActivity.class).setup().get().findViewById(R.id.ll_optimize).performClick();
        AppRun.idle(3);
        assertTrue(SPUtils.getInstance().get("key_wifi1_aqjc", false));
        AppRun.open(Wifi1AqjcFinishActivity.class);
    }

    /** Wifi4 "WiFi保镖" card → "开启保护" with a reward video → the checks → Finish1; the card shows it; then cancelled. */
    @Test
    public void wifiGuardFromTheWifi4Card() throws Exception {
        MainActivity main = AppRun.start();
        View card = AppRun.tab(main, 173).requireView().findViewById(R.id.fl_wfbb);
        card.performClick();
        Activity guard = AppRun.open(Wifi1BaobiaoActivity.class);
        // The guard's button label depends on the stored key_wifi1_baobiao flag: the first label
        // while the flag is off, the second once it is on.
        assertEquals("开启保护", buttonLabel(guard));
        guard.findViewById(R.id.ll_open_protect).performClick();
        AppRun.idle(1);
        AppRun.open(Wifi1BaobiaoFinishActivity.class);
        // The checks page runs until Finish1 is started, with bound 20. By then the flag is
        // stored.
        AppRun.await(() -> AppRun.nextStarted(Wifi1BaobiaoFinish1Activity.class) != null, 20);
        assertTrue(SPUtils.getInstance().get("key_wifi1_baobiao", false));
        // Finish1 is built directly so that its start-up runs and event 17031 is posted.
        Robolectric.buildActivity(Wifi1BaobiaoFinish1Activity.class).setup();
        assertTrue(events.contains(17031));
        // Tab 175 is shown and then 173 again before the guard tips are read.
        AppRun.tab(main, 175);
        TextView tips = AppRun.tab(main, 173).requireView().findViewById(R.id.tv_wfbb_tips);
        assertEquals("已开启", tips.getText().toString());

        // The second tap opens the guard with protection already on. Its button now cancels it,
        // without a video step between the tap and the check: the flag reads false even with a
        // default of true, and the guard finishes.
        card.performClick();
        guard = AppRun.open(Wifi1BaobiaoActivity.class);
        assertEquals("取消保护", buttonLabel(guard));
        guard.findViewById(R.id.ll_open_protect).performClick();
        AppRun.idle(1);
        assertFalse(SPUtils.getInstance().get("key_wifi1_baobiao", true));
        assertTrue(guard.isFinishing());
    }

    /** Not on WiFi the card only asks for WiFi; an unwatched video neither opens nor cancels protection. */
    @Test
    public void wifiGuardNeedsWifiAndAWatchedVideo() throws Exception {
        View card = AppRun.tab(AppRun.start(), 173).requireView().findViewById(R.id.fl_wfbb);
        // On mobile data the WiFi guard card refuses with a toast and starts nothing.
        network(ConnectivityManager.TYPE_MOBILE);
        card.performClick();
        assertEquals("请连接wifi", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(Wifi1BaobiaoActivity.class));
        // A video closed unwatched on the guard page keeps the checks page from starting.
        tapAndCloseTheVideoUnwatched(Robolectric.buildActivity(Wifi1BaobiaoActivity.class).setup().get().findViewById(R.id.ll_open_protect));
        assertEquals("请看完视频", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(Wifi1BaobiaoFinishActivity.class));
        SPUtils.getInstance().put("key_recharge_date", today());
        // Today's date and the flag are stored so that Finish1 sees protection on. A default of
        // false on the final read proves that the unwatched cancel left true stored.
        SPUtils.getInstance().put("key_wifi1_baobiao", true);
        Activity finish1 = Robolectric.buildActivity(Wifi1BaobiaoFinish1Activity.class).setup().get();
        tapAndCloseTheVideoUnwatched(finish1.findViewById(R.id.ll_cancel_protect));
        assertEquals("请看完视频", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getInstance().get("key_wifi1_baobiao", false));
    }

    /** A failed video opens the guard's checks; on Finish1 a failed video only says so and keeps protection on. */
    @Test
    public void wifiGuardWhenTheVideoFails() throws Exception {
        AppRun.start();
        TTAdSdk.setNoFillForTest(true);
        // With no ad fill the protect button still opens the checks page, unlike an unwatched
        // video.
        Robolectric.buildActivity(Wifi1BaobiaoActivity.class).setup().get().findViewById(R.id.ll_open_protect).performClick();
        AppRun.idle(1);
        AppRun.open(Wifi1BaobiaoFinishActivity.class);
        AppRun.await(() -> AppRun.nextStarted(Wifi1BaobiaoFinish1Activity.class) != null, 20);
        Activity finish1 = Robolectric.buildActivity(Wifi1BaobiaoFinish1Activity.class).setup().get();
        // On Finish1 a failed video only raises the load-failure toast, and the flag stays true.
        finish1.findViewById(R.id.ll_cancel_protect).performClick();
        AppRun.idle(1);
        assertEquals("视频加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getInstance().get("key_wifi1_baobiao", false));
    }

    /** Cwjc (its route; no screen links it): after the full-screen video the connection's BSSID and the others, then the finish list. */
    @Test
    public void freeloaderCheckListsTheConnectionsDevices() throws Exception {
        AppRun.start();
        // The check is reached by its route path through ActivityNavigator, because no screen in
        // these tests links to it.
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1CwjcActivity");
        Activity check = AppRun.open(Wifi1CwjcActivity.class);
        // Before the wait, tv_num shows 3. After the wait of 3 the finish page shows 5 and the
        // fixed BSSID with its suffix.
        assertEquals("3", text(check, R.id.tv_num));
        AppRun.idle(3);
        Activity finish = AppRun.open(Wifi1CwjcFinishActivity.class);
        assertEquals("5", text(finish, R.id.tv_num));
        assertEquals(BSSID + "本机", text(finish, R.id.tv_current));
        RecyclerView list = finish.findViewById(R.id.recycler);
        // The device list must hold at least the five counted entries.
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }

    /** On mobile data the check lists nothing and stays. */
    @Test
    public void freeloaderCheckNeedsWifi() throws Exception {
        AppRun.start();
        // Mobile data is set before the check is built, so it starts without WiFi. After the wait
        // its list is still empty and no finish page starts.
        network(ConnectivityManager.TYPE_MOBILE);
        Activity check = Robolectric.buildActivity(Wifi1CwjcActivity.class).setup().get();
        AppRun.idle(5);
        assertEquals(0, ((RecyclerView) check.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertNull(AppRun.nextStarted(Wifi1CwjcFinishActivity.class));
    }

    /** The overview shows today's done flags and opens the guard and the signal boost; another day's flags are void. */
    @Test
    public void overviewShowsTodaysFlagsAndOpensTheFlows() throws Exception {
        AppRun.start();
        // Two done flags are stored under today's date, so the overview counts 2 and labels both
        // buttons as done.
        SPUtils.getInstance().put("key_recharge_date", today());
        SPUtils.getInstance().put("key_wifi1_baobiao", true);
        SPUtils.getInstance().put("key_wifi1_xhzq", true);
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3ExceptionActivity");
        Activity overview = AppRun.open(Wifi3ExceptionActivity.class);
        assertEquals("2", text(overview, R.id.tv_num));
        assertEquals("已开始", text(overview, R.id.tv3_btn));
        assertEquals("已优化", text(overview, R.id.tv4_btn));
        // Each button opens its flow, the guard and the signal boost, even though the flow is
        // already marked done.
        overview.findViewById(R.id.tv3_btn).performClick();
        AppRun.open(Wifi1BaobiaoActivity.class);
        overview.findViewById(R.id.tv4_btn).performClick();
        AppRun.open(Wifi1XhzqActivity.class);

        // Any stored date other than today voids the flags. The rebuilt overview counts 4, and the
        // guard flag reads false with a default of true, which shows that false was written rather
        // than the key removed.
        SPUtils.getInstance().put("key_recharge_date", "2000.1.1");
        overview = Robolectric.buildActivity(Wifi3ExceptionActivity.class).setup().get();
        assertEquals("4", text(overview, R.id.tv_num));
        assertFalse(SPUtils.getInstance().get("key_wifi1_baobiao", true));
    }

    /** Taps the view; the reward video that it loads is closed unwatched: shown, skipped, closed, no reward. */
    private static void tapAndCloseTheVideoUnwatched(View view) {
        // The first idle lets the page finish starting before the switch is set and the tap loads
        // the video.
        AppRun.idle(1);
        TTAdSdk.setUnwatchedForTest(true);
        view.performClick();
        AppRun.idle(1);
    }

    private static void network(int type) {
        Context app = RuntimeEnvironment.getApplication();
        // Any negative type leaves no active network, and any other value sets a connected network
        // of that ConnectivityManager type.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // The WiFi connection info with BSSID is set on every call, even for mobile data or no
        // network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(BSSID);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Uses the same year.month.day form, with unpadded 1-based month, that the code stores
        // under key_recharge_date.
        return c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The text that the guard's protect button shows. */
    private static String buttonLabel(Activity guard) {
        // The label is the first child of ll_open_protect, which must be a TextView.
        return ((TextView) ((ViewGroup) guard.findViewById(R.id.ll_open_protect)).getChildAt(0)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Fails if the id is absent or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
