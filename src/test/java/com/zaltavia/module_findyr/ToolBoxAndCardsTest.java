/*
 * Starts MainActivity with a chosen set of home tabs through AppRun.tabs, then taps the tool box
 * rows (tab 174) and the cards inside the pagers of tabs 173, 175 and 176. Each tap is checked in
 * one of two ways. opens reads the next started intent and compares its target class.
 * speedTestShown instead looks for a visible Wifi1WlcsFragment in MainActivity. card finds a
 * pager's card by fragment type in the tab's child fragment manager. setUp connects a WiFi network
 * for every test, and one test switches to mobile data to see the WiFi cards refuse.
 */
package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.module_findyr.fragment.Wifi1WlcsFragment;
import com.zaltavia.module_findyr.fragment.Wifi4_1Fragment;
import com.zaltavia.module_findyr.fragment.Wifi4_2Fragment;
import com.zaltavia.module_findyr.fragment.Wifi4_3Fragment;
import com.zaltavia.module_findyr.fragment.Wifi4_4Fragment;
import com.zaltavia.module_findyr.fragment.Wifi5_1Fragment;
import com.zaltavia.module_findyr.fragment.Wifi5_2Fragment;
import com.zaltavia.module_findyr.fragment.Wifi5_3Fragment;
import com.zaltavia.module_findyr.fragment.Wifi5_4Fragment;
import com.zaltavia.module_findyr.fragment.Wifi5_5Fragment;
import com.zaltavia.module_findyr.fragment.Wifi6_1Fragment;
import com.zaltavia.module_findyr.fragment.Wifi6_2Fragment;
import com.zaltavia.module_findyr.fragment.Wifi6_3Fragment;
import com.zaltavia.module_findyr.fragment.Wifi6_4Fragment;
import com.zaltavia.module_findyr.fragment.Wifi6_5Fragment;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;


/** The tool box tab (174) and the cards in the home tabs' pagers (173, 175, 176), from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxAndCardsTest {
    /**
     * Each test assigns main after start, because speedTestShown reads it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        // Every test starts on a connected WiFi network, which the WiFi cards need.
        // wifiCardsOffWifiAndWhenDone switches to mobile data itself.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        AppRun.reset();
    }

    @Test
    public void toolBoxRowsOpenTheirFlows() throws Exception {
        // The tab ids are given to AppRun before start. 167 is listed with 174 because the last
        // step checks for the speed-test fragment.
        AppRun.tabs(174, 167);
        main = AppRun.start();
        View box = AppRun.tab(main, 174).requireView();
        // Each row pairs a view id with the Activity its tap must start. ll_cwjc and ll_fcw both
        // lead to Wifi3CwjcActivity.
        Object[][] rows = {
                {R.id.ll_aqjc, Wifi1AqjcActivity.class}, {R.id.ll_cwjc, Wifi3CwjcActivity.class},
                {R.id.ll_wfjs, Wifi3WljsActivity.class}, {R.id.ll_wfbb, Wifi1BaobiaoActivity.class},
                {R.id.ll_fcw, Wifi3CwjcActivity.class}, {R.id.ll_fpj, Wifi3FpjActivity.class},
                {R.id.ll_lljk, Wifi3LljkActivity.class}, {R.id.ll_aqzf, Wifi3ZfaqActivity.class},
                {R.id.ll_sjkm, Wifi3SjjsActivity.class}};
        for (Object[] row : rows) {
            opens(box.findViewById((Integer) row[0]), (Class<?>) row[1]);
        }
        // The six battery rows all open RechargeOptimizeActivity, and each passes its 1-based
        // position as the "obj" extra. For example, ll_gps is fifth and must pass 5, and ll_cpu
        // must pass 6. A missing extra reads as the default 0 and fails.
        int[] battery = {R.id.ll_pmhd, R.id.ll_lyhd, R.id.ll_mkfhd, R.id.ll_wxhd, R.id.ll_gps, R.id.ll_cpu};
        for (int type = 1; type <= battery.length; type++) {
            assertEquals(type, opens(box.findViewById(battery[type - 1]), RechargeOptimizeActivity.class).getIntExtra("obj", 0));
        }
        // ll_wlcs is checked by the speed-test fragment becoming visible, not by a started intent.
        box.findViewById(R.id.ll_wlcs).performClick();
        AppRun.idle(1);
        assertTrue(speedTestShown());
    }

    @Test
    public void cardButtonsOpenTheirFlows() throws Exception {
        AppRun.tabs(173, 175, 176, 167);
        main = AppRun.start();
        // Each entry holds a home tab id, a card fragment type, that card's button id and the
        // Activity the button must start. The button ids differ between the tabs' cards.
        Object[][] cards = {
                {173, Wifi4_1Fragment.class, R.id.fl_btn, Wifi1BaobiaoActivity.class},
                {173, Wifi4_2Fragment.class, R.id.fl_btn, Wifi1XhzqActivity.class},
                {173, Wifi4_3Fragment.class, R.id.fl_btn, Wifi3CwjcActivity.class},
                {173, Wifi4_4Fragment.class, R.id.fl_btn, Wifi1WljsActivity.class},
                {175, Wifi5_1Fragment.class, R.id.tv_speed_up, Wifi3WljsActivity.class},
                {175, Wifi5_2Fragment.class, R.id.fl_btn_1, Wifi3CwjcActivity.class},
                {175, Wifi5_3Fragment.class, R.id.fl_btn_1, Wifi3LljkActivity.class},
                {175, Wifi5_4Fragment.class, R.id.fl_btn_1, Wifi1XhzqActivity.class},
                {175, Wifi5_5Fragment.class, R.id.fl_btn_1, Wifi3SjjsActivity.class},
                {176, Wifi6_1Fragment.class, R.id.svg3, Wifi1XhzqActivity.class},
                {176, Wifi6_2Fragment.class, R.id.tv_btn, Wifi3LljkActivity.class},
                {176, Wifi6_3Fragment.class, R.id.tv_btn, Wifi1BaobiaoActivity.class},
                {176, Wifi6_4Fragment.class, R.id.tv_btn, Wifi3WljsActivity.class},
                {176, Wifi6_5Fragment.class, R.id.tv_btn, Wifi3CwjcActivity.class}};
        // The cards are checked one by one. opens drains the intent each tap started, so the next
        // card's check sees only its own intent.
        for (Object[] card : cards) {
            opens(card(main, (Integer) card[0], (Class<?>) card[1]).findViewById((Integer) card[2]), (Class<?>) card[3]);
        }
        // Each of the five Wifi6 cards also has an ll_wlcs button, which must bring up the speed
        // test.
        Class<?>[] speedTestCards = {Wifi6_1Fragment.class, Wifi6_2Fragment.class, Wifi6_3Fragment.class,
                Wifi6_4Fragment.class, Wifi6_5Fragment.class};
        for (Class<?> type : speedTestCards) {
            card(main, 176, type).findViewById(R.id.ll_wlcs).performClick();
            AppRun.idle(1);
            assertTrue(type.getSimpleName(), speedTestShown());
        }
        // On Wifi6_1, tv_btn leads to the speed test, while its svg3 button started Xhzq above.
        card(main, 176, Wifi6_1Fragment.class).findViewById(R.id.tv_btn).performClick();
        AppRun.idle(1);
        assertTrue(speedTestShown());
    }

    /** Wifi4's WiFi cards ask for WiFi, and once their flow is done they lead to the speed test. */
    @Test
    public void wifiCardsOffWifiAndWhenDone() throws Exception {
        AppRun.tabs(173, 167);
        main = AppRun.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is switched on only after start, so the tabs were built while on WiFi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        for (Class<?> type : new Class<?>[]{Wifi4_1Fragment.class, Wifi4_2Fragment.class, Wifi4_3Fragment.class}) {
            // Clearing the recorded toasts makes the assertion see this card's toast, not the
            // previous card's.
            ShadowToast.reset();
            card(main, 173, type).findViewById(R.id.fl_btn).performClick();
            assertEquals("请连接wifi", ShadowToast.getTextOfLatestToast());
        }
        // None of the three refused taps started an Activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Calendar today = Calendar.getInstance();
        // Today's date is stored in year.month.day form, together with the Xhzq and Cwjc done
        // flags. This matches the flows that cards 2 and 3 start in the table above.
        SPUtils.getInstance().put("key_recharge_date", today.get(Calendar.YEAR) + "." + (today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.DAY_OF_MONTH));
        SPUtils.getInstance().put("key_wifi1_xhzq", true);
        SPUtils.getInstance().put("key_wifi3_cwjc", true);
        // Once their flow is done, these cards show the speed test instead of starting that flow
        // again.
        for (Class<?> type : new Class<?>[]{Wifi4_2Fragment.class, Wifi4_3Fragment.class}) {
            card(main, 173, type).findViewById(R.id.fl_btn).performClick();
            AppRun.idle(1);
            assertTrue(type.getSimpleName(), speedTestShown());
        }
    }

    /** Taps the view and answers the intent that it started, which must be for that Activity. */
    private static Intent opens(View view, Class<?> flow) {
        view.performClick();
        AppRun.idle(1);
        // getNextStartedActivity removes the intent it returns. A tap that started nothing gives
        // null and fails with the flow's name as the message.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(flow.getSimpleName(), started);
        // Only the component's class name is compared, so the extras are left to the caller, which
        // is why the intent is returned.
        assertEquals(flow.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Shows the home tab and answers the view of its pager's card of that type. */
    private static View card(MainActivity main, int tab, Class<?> type) {
        // Only fragments currently held by the tab's child fragment manager are searched, and the
        // first instance of the type is used. requireView fails if that card has no view yet.
        for (Fragment card : AppRun.tab(main, tab).getChildFragmentManager().getFragments()) {
            if (type.isInstance(card)) {
                return card.requireView();
            }
        }
        // Raised when no card of that type is among the tab's fragments.
        throw new AssertionError("no card " + type.getSimpleName());
    }

    private boolean speedTestShown() {
        // Returns true only for a Wifi1WlcsFragment that isVisible. A speed-test fragment that has
        // been added but hidden counts as not shown.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof Wifi1WlcsFragment && tab.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
