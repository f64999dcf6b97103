package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.TestBackend;
import com.zaltavia.module_findyr.fragment.Wifi5_1Fragment;
import com.zaltavia.module_findyr.fragment.Wifi5_2Fragment;
import com.zaltavia.module_findyr.fragment.Wifi5_3Fragment;
import com.zaltavia.module_findyr.fragment.Wifi5_5Fragment;
import com.zaltavia.module_findyr.fragment.Wifi6_2Fragment;
import com.zaltavia.module_findyr.fragment.Wifi6_4Fragment;
import com.zaltavia.module_findyr.fragment.Wifi6_5Fragment;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The Wifi3 tool flows from their entries on the home tabs (Wifi4 173, tool box 174, Wifi5 175, Wifi6 176) to their
 * finish pages: the flag stored for today and the event that redraws the Wifi5/Wifi6 cards.
 */
@RunWith(RobolectricTestRunner.class)
public class Wifi3ToolFlowsTest {

    /** The progress timers' clock (Rx interval), set and run on by reach(). */
    private TestScheduler clock;

    @Before
    public void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    /** Tool box "WiFi加速": progress, result "优化" with a reward video, finish; the Wifi6 card 4 shows it done (17032). */
    @Test
    public void accelerationFromTheToolBox() throws Exception {
        AppRun.tabs(174, 176);
        MainActivity main = AppRun.start();
        Fragment wifi6 = AppRun.tab(main, 176);
        assertFalse(done(wifi6, Wifi6_4Fragment.class, R.id.fl_complete));
        tap(AppRun.tab(main, 174), R.id.ll_wfjs);
        reach(Wifi3WljsActivity.class);
        tap(reach(Wifi3WljsResultActivity.class), R.id.tv_optimize);
        Wifi3WljsFinishActivity finish = reach(Wifi3WljsFinishActivity.class);
        assertTrue(SPUtils.getInstance().get("key_wifi_wljs", false));
        assertTrue(text(finish, R.id.tv_num).matches("本次加速预计提升(1\\d|20)%"));
        assertTrue(done(wifi6, Wifi6_4Fragment.class, R.id.fl_complete));
    }

    /** Wifi5 "防蹭网": check, result with N devices, finish "cleared N"; Wifi5 card 2 (17025) and Wifi6 card 5 (17033). */
    @Test
    public void freeloaderCheckFromWifi5() throws Exception {
        AppRun.tabs(175, 176);
        MainActivity main = AppRun.start();
        Fragment wifi6 = AppRun.tab(main, 176);
        Fragment wifi5 = AppRun.tab(main, 175);
        assertFalse(done(wifi5, Wifi5_2Fragment.class, R.id.fl_btn_2) || done(wifi6, Wifi6_5Fragment.class, R.id.fl_complete));
        tap(wifi5, R.id.iv_fcw);
        reach(Wifi3CwjcActivity.class);
        Wifi3CwjcResultActivity result = reach(Wifi3CwjcResultActivity.class);
        String devices = text(result, R.id.tv_num).replaceAll("\\D", "");
        tap(result, R.id.tv_optimize);
        assertEquals("已成功清理" + devices + "台蹭网设备", text(reach(Wifi3FcwFinishActivity.class), R.id.tv_num));
        assertTrue(SPUtils.getInstance().get("key_wifi3_cwjc", false));
        assertTrue(done(wifi5, Wifi5_2Fragment.class, R.id.fl_btn_2) && done(wifi6, Wifi6_5Fragment.class, R.id.fl_complete));
    }

    /** Wifi4 home tile "防破解": progress, result, finish stores the flag; the watched video's eCPM is reported. */
    @Test
    public void antiCrackFromWifi4() throws Exception {
        long reported = ecpmReports();
        AppRun.tabs(173);
        tap(AppRun.tab(AppRun.start(), 173), R.id.fl_fpj);
        reach(Wifi3FpjActivity.class);
        tap(reach(Wifi3FpjResultActivity.class), R.id.tv_optimize);
        reach(Wifi3FpjFinishActivity.class);
        assertTrue(SPUtils.getInstance().get("key_wifi3_fpj", false));
        AppRun.await(() -> ecpmReports() > reported, 10);
    }

    /** Wifi5 "流量监控": finish stores the flag; Wifi5 card 3 (17026) and Wifi6 card 2 (17030) show it done. */
    @Test
    public void trafficMonitorFromWifi5() throws Exception {
        AppRun.tabs(175, 176);
        MainActivity main = AppRun.start();
        Fragment wifi6 = AppRun.tab(main, 176);
        Fragment wifi5 = AppRun.tab(main, 175);
        assertFalse(done(wifi5, Wifi5_3Fragment.class, R.id.fl_btn_2) || done(wifi6, Wifi6_2Fragment.class, R.id.fl_complete));
        tap(wifi5, R.id.ll_lljk);
        reach(Wifi3LljkActivity.class);
        tap(reach(Wifi3LljkResultActivity.class), R.id.tv_optimize);
        reach(Wifi3LljkFinishActivity.class);
        assertTrue(SPUtils.getInstance().get("key_wifi3_lljk", false));
        assertTrue(done(wifi5, Wifi5_3Fragment.class, R.id.fl_btn_2) && done(wifi6, Wifi6_2Fragment.class, R.id.fl_complete));
    }

    /** Tool box "支付安全": progress, result, finish stores the flag. */
    @Test
    public void paymentSecurityFromTheToolBox() throws Exception {
        AppRun.tabs(174);
        tap(AppRun.tab(AppRun.start(), 174), R.id.ll_aqzf);
        reach(Wifi3ZfaqActivity.class);
        tap(reach(Wifi3ZfaqResultActivity.class), R.id.tv_optimize);
        reach(Wifi3ZfaqFinishActivity.class);
        assertTrue(SPUtils.getInstance().get("key_wifi3_zhaq", false));
    }

    /** Wifi4 "网络耗电": with the phone permission it lists the installed non-system apps, then Jw and finish. */
    @Test
    public void appPowerUseFromWifi4ListsInstalledApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        install("com.example.mail", 0);
        install("com.example.maps", 0);
        install("com.example.notes", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        AppRun.tabs(173);
        tap(AppRun.tab(AppRun.start(), 173), R.id.fl_wlhd);
        Wifi3WlhdActivity page = reach(Wifi3WlhdActivity.class);
        reach(Wifi3WlhdJwActivity.class);
        List<String> listed = new ArrayList<>();
        for (ActivityInfo info : page.getImgAdapter().getData()) {
            listed.add(info.packageName);
        }
        assertTrue(listed.containsAll(List.of("com.example.mail", "com.example.maps", "com.example.notes")));
        assertFalse(listed.contains("com.example.system"));
        reach(Wifi3WlhdFinishActivity.class);
        assertTrue(SPUtils.getInstance().get("key_wifi3_wlhd", false));
    }

    /** Wifi5 "手机加速": progress, reward video, finish; Wifi5 card 5 shows it done (17028). */
    @Test
    public void phoneSpeedUpFromWifi5() throws Exception {
        AppRun.tabs(175);
        Fragment wifi5 = AppRun.tab(AppRun.start(), 175);
        assertFalse(done(wifi5, Wifi5_5Fragment.class, R.id.fl_btn_2));
        tap(wifi5, R.id.tv_sjjs_btn);
        reach(Wifi3SjjsActivity.class);
        reach(Wifi3SjjsFinishActivity.class);
        assertTrue(SPUtils.getInstance().get("key_wifi3_sjjs", false));
        assertTrue(done(wifi5, Wifi5_5Fragment.class, R.id.fl_btn_2));
    }

    /** Each tile of the Wifi4 and Wifi5 homes opens its flow's first page (network: mobile data). */
    @Test
    public void homeTilesOpenTheirFlows() throws Exception {
        AppRun.tabs(173, 175);
        MainActivity main = AppRun.start();
        View wifi4 = AppRun.tab(main, 173).requireView();
        View home5 = AppRun.tab(main, 175).requireView();
        opens(Wifi3WljsActivity.class, home5.findViewById(R.id.ll_wlzd));
        opens(Wifi3CwjcActivity.class, wifi4.findViewById(R.id.fl_fcw), home5.findViewById(R.id.iv_fcw));
        opens(Wifi3FpjActivity.class, wifi4.findViewById(R.id.fl_fpj), home5.findViewById(R.id.ll_fpj));
        opens(Wifi3LljkActivity.class, wifi4.findViewById(R.id.fl_lljc), home5.findViewById(R.id.ll_lljk));
        opens(Wifi3ZfaqActivity.class, wifi4.findViewById(R.id.fl_zfaq), home5.findViewById(R.id.ll_zfaq));
        opens(Wifi3WlhdActivity.class, wifi4.findViewById(R.id.fl_wlhd), home5.findViewById(R.id.tv_wlhd_btn));
        opens(Wifi3SjjsActivity.class, wifi4.findViewById(R.id.fl_sjjs), home5.findViewById(R.id.tv_sjjs_btn));
    }

    /** Denying the phone permission closes the app power page without listing or going on. */
    @Test
    public void appPowerUseClosesWhenThePermissionIsDenied() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AppRun.tabs(173);
        tap(AppRun.tab(AppRun.start(), 173), R.id.fl_wlhd);
        Wifi3WlhdActivity page = reach(Wifi3WlhdActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.idle(6);
        assertTrue(page.isFinishing());
        assertTrue(page.getImgAdapter().getData().isEmpty());
        assertNull(AppRun.nextStarted(Wifi3WlhdJwActivity.class));
    }

    /** With no ad to show (the videos error), the progress runs on and the flows still reach their finish pages. */
    @Test
    public void flowsFinishWhenTheVideosError() throws Exception {
        AppRun.tabs(175, 174);
        MainActivity main = AppRun.start();
        TTAdSdk.setNoFillForTest(true);
        tap(AppRun.tab(main, 175), R.id.tv_sjjs_btn);
        reach(Wifi3SjjsActivity.class);
        reach(Wifi3SjjsFinishActivity.class);
        assertTrue(SPUtils.getInstance().get("key_wifi3_sjjs", false));
        tap(AppRun.tab(main, 174), R.id.ll_wfjs);
        reach(Wifi3WljsActivity.class);
        tap(reach(Wifi3WljsResultActivity.class), R.id.tv_optimize);
        reach(Wifi3WljsFinishActivity.class);
        assertTrue(SPUtils.getInstance().get("key_wifi_wljs", false));
    }

    private static void opens(Class<? extends Activity> first, View... entries) {
        for (View entry : entries) {
            entry.performClick();
            assertNotNull(entry.getResources().getResourceEntryName(entry.getId()), AppRun.nextStarted(first));
        }
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The eCPM reports (without a login: by OAID) that the backend got so far in this run. */
    private static long ecpmReports() {
        try {
            return TestBackend.get().reports().stream().filter(r -> r.path.equals("/countGromoreCompleteByOaid")).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(Fragment tab, int id) {
        tab.requireView().findViewById(id).performClick();
    }

    private static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    /** The next page of that class once the running page starts it (its progress clock runs on meanwhile). */
    private <T extends Activity> T reach(Class<T> type) throws InterruptedException {
        if (clock == null) {
            clock = AppRun.clock();
        }
        Intent[] next = new Intent[1];
        AppRun.await(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return (next[0] = next[0] != null ? next[0] : AppRun.nextStarted(type)) != null;
        }, 30);
        T page = Robolectric.buildActivity(type, next[0]).setup().get();
        AppRun.idle(1);
        return page;
    }

    /** The card of that class in a home tab's pager. */
    private static View card(Fragment tab, Class<? extends Fragment> type) {
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return child.requireView();
            }
        }
        throw new AssertionError("no card " + type.getSimpleName());
    }

    /** Whether the card shows its "done today" view. */
    private static boolean done(Fragment tab, Class<? extends Fragment> type, int doneView) {
        return card(tab, type).findViewById(doneView).getVisibility() == View.VISIBLE;
    }

    /** An installed app with a launcher activity. */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        ActivityInfo launcher = new ActivityInfo();
        launcher.packageName = packageName;
        launcher.name = packageName + ".Main";
        launcher.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[]{launcher};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = launcher;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }
}
