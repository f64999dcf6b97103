package com.zaltavia.core.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavia.core.main.view.FreedomBottomLinearLayout;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.TestBackend;
import com.zaltavia.module_login.activivty.LoginActivity2;
import com.zaltavia.utils.sp.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The program's start as the tests run it: the local backend, the launcher intent, the splash and MainActivity,
 * then the Activities that the screens start. Call {@link #reset()} after each test (ARouter keeps static state
 * while Robolectric makes a new Application for each test).
 */
public final class AppRun {
    private AppRun() {
    }

    /** The backend with the data file as it ships, and a device id (Robolectric's settings have none). */
    public static void backend() throws Exception {
        JsonObject data = dataFile();
        for (String key : data.keySet()) {
            TestBackend.get().set(key, data.get(key));
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** The navigation config answers with one tab per page id (WifiPage ids), the first selected on opening. */
    public static void tabs(int... masterIds) throws Exception {
        JsonObject app = dataFile().getAsJsonObject("config_app");
        JsonArray view = new JsonArray();
        for (int i = 0; i < masterIds.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("master_id", masterIds[i]);
            item.addProperty("status", 1);
            item.addProperty("salve_id", 0);
            item.addProperty("title", "tab" + masterIds[i]);
            item.addProperty("icon", "blue.png");
            view.add(item);
        }
        app.add("view", view);
        app.addProperty("first_open", 1);
        TestBackend.get().set("config_app", app);
    }

    /** Clears what a test may have set: the WeChat account, the ad switches, a test clock; ARouter's static state. */
    public static void reset() {
        // calls still running answer within this test and its timers stop, so that neither reaches the next test
        OkHttpClient client = (OkHttpClient) RetrofitManager.getInstance().getmRetrofit().callFactory();
        for (int i = 0; i < 500 && client.dispatcher().runningCallsCount() > 0; i++) {
            LockSupport.parkNanos(20_000_000L);
        }
        LockSupport.parkNanos(50_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        Schedulers.shutdown();
        Schedulers.start();
        noAccount();
        TTAdSdk.setNoFillForTest(false);
        TTAdSdk.setUnwatchedForTest(false);
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RxJavaPlugins.setIoSchedulerHandler(null);
        ARouter.getInstance().destroy();
        LogisticsCenter.suspend();
    }

    /**
     * A test clock for the pages' progress timers (Rx interval) from now on. The pages subscribe their timers on the io
     * scheduler, which then runs at once on the caller's thread: a timer is on the clock before the test moves it.
     */
    public static TestScheduler clock() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        return clock;
    }

    /** From the launcher (a later launch: consent given before) through the splash to MainActivity. */
    public static MainActivity start() throws Exception {
        if (SPUtils.getInstance().get("privacy_wifi_yes", 0L) == 0L) {
            SPUtils.getInstance().put("privacy_wifi_yes", 1L);
            RuntimeEnvironment.getApplication().onCreate();
        }
        return main(splash());
    }

    /** Launcher → SplashActivity (agreeing to the privacy dialog when it shows) → the intent for MainActivity. */
    public static Intent splash() throws Exception {
        Robolectric.buildActivity(LucencyActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Robolectric.buildActivity(SplashActivity.class, nextStarted(SplashActivity.class)).setup();
        if (SPUtils.getInstance().get("privacy_wifi_yes", 0L) == 0L) {
            View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            root.findViewById(R.id.iv_wty).performClick();
            root.findViewById(R.id.ll_agree).performClick();
        }
        return started(MainActivity.class, 40);
    }

    /** The Umeng stand-in's WeChat account (reset() clears it). */
    public static void account(String unionid, String name) {
        System.setProperty("umeng.wx.openid", "open-" + unionid);
        System.setProperty("umeng.wx.unionid", unionid);
        System.setProperty("umeng.wx.name", name);
        System.setProperty("umeng.wx.iconurl", "http://files.example/" + unionid + ".png");
        System.setProperty("umeng.wx.gender", "男");
    }

    /** No WeChat account: the Umeng stand-in's authorisation answers with an error. */
    public static void noAccount() {
        for (String key : new String[]{"openid", "unionid", "name", "iconurl", "gender"}) {
            System.clearProperty("umeng.wx." + key);
        }
    }

    /** WeChat login on LoginActivity2 (agreement ticked) with that account, to the MainActivity that it opens. */
    public static MainActivity logIn(String unionid, String name) throws Exception {
        account(unionid, name);
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        login.findViewById(R.id.cb).performClick();
        login.findViewById(R.id.iv_login_btn).performClick();
        return main(started(MainActivity.class, 20));
    }

    /** MainActivity from the splash's intent, once its first tab's fragment shows. */
    public static MainActivity main(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("fragment0") != null, 20);
        idle(2);
        return main;
    }

    /** Taps the bottom-bar item of that page id and answers the fragment that it shows. */
    public static Fragment tab(MainActivity main, int masterId) {
        FreedomBottomLinearLayout bar = main.findViewById(R.id.cp_navigation);
        for (int i = 0; i < bar.getItems().size(); i++) {
            if (bar.getItems().get(i).getMaster_id() == masterId) {
                bar.getChildAt(i).performClick();
                idle(2);
                return main.getSupportFragmentManager().findFragmentByTag("fragment" + i);
            }
        }
        throw new AssertionError("no tab " + masterId);
    }

    /** The next Activity started (skipping others), created, started and resumed, or an error when none was. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted(type);
        assertNotNull("not started: " + type.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1);
        return activity;
    }

    /** The next started intent for that Activity, skipping others; null when there is none. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the next started intent for that Activity (skipping others). */
    public static Intent started(Class<? extends Activity> type, int seconds) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = next[0] != null ? next[0] : nextStarted(type)) != null, seconds);
        return next[0];
    }

    /** Lets the main looper's clock run on (animations, countdowns, the ad stand-ins' answers). */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    static JsonObject dataFile() throws Exception {
        try (InputStream in = AppRun.class.getResourceAsStream("/backend/data.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
