/*
 * Checks the three hardware test screens opened from a Mine tab. Each test starts MainActivity
 * through AppRun, clicks an entry on the tab with the given page id, and opens the Activity that
 * this starts. play() then runs the reward video, and the ad SDK's test switches decide whether
 * the video counts as watched or fails to load. The vibrator's recorded pattern and the backend's
 * report count show whether the screen ran to its end.
 */
package com.zaltavia.module_findyr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;

/** The phone hardware tests (earpiece, microphone, phone test) reached from the Mine tabs. */
@RunWith(RobolectricTestRunner.class)
public class HardwareTestsTest {

    @Before
    public void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    /** Each test's "play" runs the reward video, reports its eCPM, and after 3 s vibrates 100/100 ms. */
    @Test
    public void eachHardwareTestRunsToItsEnd() throws Exception {
        MainActivity main = AppRun.start();
        // AppRun.tab throws an AssertionError when no bar item has page id 166.
        View tab = AppRun.tab(main, 166).requireView();
        int[] entries = {R.id.ll_ttcc, R.id.ll_mkfcc, R.id.ll_sjcs};
        List<Class<? extends Activity>> screens = List.of(Wifi1TtccActivity.class, Wifi1MkfccActivity.class, Wifi1SjcsActivity.class);
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            Activity screen = AppRun.open(screens.get(i));
            // The count is taken before playing, so the await below passes only once this screen's
            // report has reached the backend.
            int reports = TestBackend.get().reports().size();
            play(screen);
            assertEquals(View.GONE, screen.findViewById(R.id.tv_content).getVisibility());
            // There is no vibration right after the video, because the pattern appears only after
            // the 3 s delay.
            assertNull(vibrator(screen).getPattern());
            AppRun.idle(3);
            assertArrayEquals(new long[]{100, 100}, vibrator(screen).getPattern());
            // Reports arrive from network threads, so the count is polled while the looper runs
            // rather than read once.
            AppRun.await(() -> reportCount() > reports, 10);
        }
    }

    /** Second Mine tab: a video closed unwatched leaves the test waiting; one that fails to load still ends it. */
    @Test
    public void unwatchedVideoWaitsFailedVideoEnds() throws Exception {
        // Two tabs are configured, with page ids 165 and 169, so that the second Mine variant can
        // be reached; this has to happen before start() requests the config.
        AppRun.tabs(165, 169);
        MainActivity main = AppRun.start();
        AppRun.tab(main, 169).requireView().findViewById(R.id.ll_ttcc).performClick();
        Activity screen = AppRun.open(Wifi1TtccActivity.class);

        // With this switch the video closes unwatched, so the screen must toast, keep its content
        // visible and not vibrate.
        TTAdSdk.setUnwatchedForTest(true);
        play(screen);
        AppRun.idle(3);
        assertEquals("请看完视频", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_content).getVisibility());
        assertNull(vibrator(screen).getPattern());

        TTAdSdk.setUnwatchedForTest(false);
        // With no fill the video fails to load, yet the screen still hides its content and
        // vibrates after 3 s.
        TTAdSdk.setNoFillForTest(true);
        play(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_content).getVisibility());
        AppRun.idle(3);
        assertArrayEquals(new long[]{100, 100}, vibrator(screen).getPattern());
    }

    private static void play(Activity screen) {
        // Clearing the recorded vibrations makes getPattern() reflect only this play.
        ShadowVibrator.reset();
        screen.findViewById(R.id.ll_play_video).performClick();
        AppRun.idle(1);
    }

    private static ShadowVibrator vibrator(Activity screen) {
        return shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /**
     * The checked exception of TestBackend.get() is wrapped so that this method can run inside the
     * BooleanSupplier passed to await.
     */
    private static int reportCount() {
        try {
            return TestBackend.get().reports().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
