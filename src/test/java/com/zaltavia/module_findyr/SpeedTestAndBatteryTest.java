/*
 * Drives the speed-test tab (167) and the battery tab (168) of a started MainActivity through
 * AppRun, and checks what each tap leaves in the views and in SPUtils. Two shared helpers do most
 * of the work. runSpeedTest makes one run and checks its figures, needle angle and stored flags.
 * optimize walks one battery row through its progress and finish pages, then brings MainActivity
 * back through back. TTAdSdk's test switches decide whether the video fails or is left unwatched.
 * day builds the stored date string, so a date can be compared with today or set back to
 * yesterday.
 */
package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.TestScheduler;

/** Speed test (tab 167) and battery optimisation (tab 168), from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestAndBatteryTest {
    /**
     * ROWS, DONE, KEYS and TITLES are parallel arrays: index i names one battery row, its finish
     * marker, its SPUtils flag and its finish-page title, so optimize(main, tab, 1) uses the
     * second entry of each. They must keep the same order and length.
     */
    private static final int[] ROWS = {R.id.ll_optimize1, R.id.ll_optimize2, R.id.ll_optimize3, R.id.ll_optimize4, R.id.ll_optimize5};
    private static final int[] DONE = {R.id.fl_optimize_finish1, R.id.fl_optimize_finish2, R.id.fl_optimize_finish3,
            R.id.fl_optimize_finish4, R.id.fl_optimize_finish5};
    private static final String[] KEYS = {"key_recharge_pm", "key_recharge_ly", "key_recharge_mkf", "key_recharge_wx", "key_recharge_gps"};
    private static final String[] TITLES = {"屏幕耗电优化成功", "蓝牙耗电优化成功", "麦克风耗电优化成功", "WIFI网络耗电优化成功", "GPS耗电优化成功"};

    @Before
    public void setUp() throws Exception {
        AppRun.backend();
    }

    @After
    public void tearDown() {
        AppRun.reset();
    }

    @Test
    public void speedTestShowsItsFiguresAndStoresTheFlags() throws Exception {
        View tab = AppRun.tab(AppRun.start(), 167).requireView();
        // Once a run has completed, the wifi-speed-up row must start Wifi1WljsActivity.
        runSpeedTest(tab);
        tab.findViewById(R.id.ll_wifi_speed_up).performClick();
        AppRun.idle(1);
        assertNotNull(AppRun.nextStarted(Wifi1WljsActivity.class));
    }

    @Test
    public void speedTestRunsWhenTheVideoFailsOrIsNotWatched() throws Exception {
        View tab = AppRun.tab(AppRun.start(), 167).requireView();
        // With no ad fill, the run must still complete and the game-speed-up row must still open
        // Wljs.
        TTAdSdk.setNoFillForTest(true);
        runSpeedTest(tab);
        tab.findViewById(R.id.ll_game_speed_up).performClick();
        AppRun.idle(1);
        assertNotNull(AppRun.nextStarted(Wifi1WljsActivity.class));

        TTAdSdk.setNoFillForTest(false);
        TTAdSdk.setUnwatchedForTest(true);
        // The flag is cleared first so that runSpeedTest's check for key_wifi_wlcs can only pass
        // if this second run sets it again, not because of the first run's value.
        SPUtils.getInstance().put("key_wifi_wlcs", false);
        runSpeedTest(tab);
        tab.findViewById(R.id.ll_wifi_speed_up).performClick();
        AppRun.idle(1);
        // An unwatched video only raises the toast, and no Wljs page is started.
        assertEquals("请看完视频", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(Wifi1WljsActivity.class));
    }

    @Test
    public void batteryRowsEndOnTheirFinishPageAndShowDone() throws Exception {
        MainActivity main = AppRun.start();
        View tab = AppRun.tab(main, 168).requireView();
        // Rows are optimised one after another on the same tab view. After each row, its finish
        // marker is visible and the row itself is gone.
        for (int i = 0; i < ROWS.length; i++) {
            optimize(main, tab, i);
            assertEquals(View.VISIBLE, tab.findViewById(DONE[i]).getVisibility());
            assertEquals(View.GONE, tab.findViewById(ROWS[i]).getVisibility());
        }
        // The battery flow stores today's date in day(0)'s year.month.day form.
        assertEquals(day(0), SPUtils.getInstance().get("key_recharge_date", ""));
    }

    @Test
    public void batteryWithoutTheVideoAndOnTheNextDay() throws Exception {
        MainActivity main = AppRun.start();
        View tab = AppRun.tab(main, 168).requireView();
        TTAdSdk.setNoFillForTest(true);
        optimize(main, tab, 1);
        assertEquals(View.VISIBLE, tab.findViewById(DONE[1]).getVisibility());

        // Setting the stored date back to yesterday and resuming MainActivity must reset the row:
        // the row shows again and its marker hides. The flag is read with a default of true, so a
        // false result proves that false was stored, not merely that the key is absent.
        SPUtils.getInstance().put("key_recharge_date", day(-1));
        back(main);
        assertEquals(View.VISIBLE, tab.findViewById(ROWS[1]).getVisibility());
        assertEquals(View.GONE, tab.findViewById(DONE[1]).getVisibility());
        assertEquals(false, SPUtils.getInstance().get(KEYS[1], true));
    }

    /** Taps start: the video, then after the fixed wait the figures, the needle and the stored flags. */
    private static void runSpeedTest(View tab) {
        tab.findViewById(R.id.fl_start_cs).performClick();
        AppRun.idle(1);
        // Right after the tap the button shows the in-progress label. AppRun.idle(5) then lets the
        // fixed wait run out before the figures are read.
        assertEquals("测速中ing...", text(tab, R.id.tv_btn));
        AppRun.idle(5);
        int down = Integer.parseInt(text(tab, R.id.tv_download_speed));
        int up = Integer.parseInt(text(tab, R.id.tv_upload_speed));
        // Download must lie in 10..200 and upload in 10..220, and the large tv_speed figure must
        // equal the upload value.
        assertTrue(down >= 10 && down <= 200 && up >= 10 && up <= 220);
        assertEquals(String.valueOf(up), text(tab, R.id.tv_speed));
        assertEquals("开始测速", text(tab, R.id.tv_btn));
        // The needle angle is read from the private mToDegrees field of the animation set on
        // iv_zz, which must end at 60 degrees or more. If no animation was set, the reflective
        // read fails.
        float needle = ReflectionHelpers.getField(tab.findViewById(R.id.iv_zz).getAnimation(), "mToDegrees");
        assertTrue(needle >= 60);
        assertEquals(true, SPUtils.getInstance().get("key_wifi_wlcs", false));
        assertEquals(day(0), SPUtils.getInstance().get("key_recharge_date", ""));
    }

    /** Taps battery row i of the tab, runs RechargeOptimizeActivity's progress, sees the finish page, comes back. */
    private static void optimize(MainActivity main, View tab, int i) throws Exception {
        // The progress activity runs on AppRun's TestScheduler, so each poll moves that clock
        // forward one second until the activity is finishing. 20 is the bound passed to
        // AppRun.await.
        TestScheduler clock = AppRun.clock();
        tab.findViewById(ROWS[i]).performClick();
        RechargeOptimizeActivity progress = AppRun.open(RechargeOptimizeActivity.class);
        AppRun.await(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return progress.isFinishing();
        }, 20);
        // The row's flag is already stored by the time the progress page finishes.
        assertEquals(true, SPUtils.getInstance().get(KEYS[i], false));
        RechargeOptimizeFinishActivity finish = AppRun.open(RechargeOptimizeFinishActivity.class);
        assertEquals(TITLES[i], text(finish.findViewById(android.R.id.content), R.id.tv1));
        // The tab's row state is asserted only after this exit by iv_back and the pause and resume
        // in back.
        finish.findViewById(R.id.iv_back).performClick();
        back(main);
    }

    /** MainActivity is shown again once the pages it started are closed: it pauses and resumes. */
    private static void back(MainActivity main) {
        // Activity's hidden performPause and performResume(boolean, String) are called by
        // reflection to mimic MainActivity coming to the front again. The String is only the
        // reason label.
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        ReflectionHelpers.callInstanceMethod(main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        AppRun.idle(1);
    }

    private static String text(View root, int id) {
        // Fails with ClassCastException when the id is not a TextView, and with
        // NullPointerException when the id is absent under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // The format is year.month.day with no zero padding, and Calendar months start at 0, hence
        // the +1. Calendar.add rolls across month and year, so day(-1) on the first of a month
        // gives the last day of the previous month.
        return c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH);
    }
}
