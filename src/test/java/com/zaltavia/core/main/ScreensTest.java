/*
 * Opens every Activity that the package's manifest lists and fails once at the end, with one line
 * for each Activity that threw. Each screen goes through Robolectric's create, start and resume
 * cycle with an intent carrying the "obj" extra, so a screen that reads it finds a value. The
 * local backend is started before the test, and ARouter's static state is cleared after it.
 */
package com.zaltavia.core.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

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

import java.util.ArrayList;
import java.util.List;

/** Every Activity of the manifest opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** No call goes to the hosts that the code names: the local backend answers them. */
    @Before
    public void backend() throws Exception {
        // Starting the shared backend also sets the api.local property that routes the app's calls
        // to it; later calls reuse the same instance.
        TestBackend.get();
    }

    @After
    public void resetRouter() {
        // ARouter keeps its state in statics across Robolectric's per-test Applications, so it is
        // destroyed and suspended here to let the next test initialise it again.
        ARouter.getInstance().destroy();
        LogisticsCenter.suspend();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityInflatesItsLayout() throws Exception {
        // a device has an id; each screen gets the "obj" extra that its opener passes
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // The unchecked cast relies on each manifest activity name naming an Activity
                // subclass; a name that cannot be loaded throws and is caught below.
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("obj", "1");
                Robolectric.buildActivity(screen, intent).setup();
            } catch (Throwable e) {
                // The deepest cause names the underlying failure rather than Robolectric's
                // wrapping exception.
                Throwable root = e;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failed.add(info.name + ": " + root);
            }
        }
        // The failures are joined into one message, so a single run lists every broken screen.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
