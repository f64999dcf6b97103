/*
 * Robolectric tests that drive the WiFi home tabs and the nearby list against shadowed
 * WifiManager, ConnectivityManager, TelephonyManager and permission state, then read results back
 * from the RecyclerView adapter, dialogs, toasts and started intents. setUp runs before each test
 * and gives it four scan results, a connection to "Home", an active WiFi network and the two WiFi
 * state permissions. Location is granted per test through grantLocation, which lets
 * permissionDenied run without it. The helpers names, adapter and row all work on the view with id
 * recycler inside whatever page view they get, and connect performs the password dialog step that
 * several tests share.
 */
package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.router.ActivityNavigator;

/** The WiFi home tabs and the nearby list: they list the scanned networks, connected first; a row connects or disconnects. */
@RunWith(RobolectricTestRunner.class)
public class WifiListAndConnectTest {
    /**
     * The application and its WifiManager are fields so that setUp, the tests and the helpers all
     * configure and query the same manager through shadowOf(wifi).
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        // The scan order is Cafe, Home, Office, so "Home" leading in every expected list can only
        // come from the connected network being moved first; the scan with the empty SSID never
        // appears in any expected list of names.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Cafe"), scan("Home"), scan("Office"), scan("")));
        // The SSID of the connection info is what marks "Home" as the connected network in every
        // test that does not connect elsewhere.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        // An active WiFi network is the default; noWifi replaces it with mobile data.
        network(ConnectivityManager.TYPE_WIFI);
        // Only the WiFi state permissions are granted here; leaving location out is what makes
        // permissionDenied show the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    /**
     * Each home tab shows the networks that WifiManager holds, the connected one first, and a row opens the connect
     * dialog; the tabs' update checks show the network question once a day; Wifi4's "more" opens the nearby list.
     */
    @Test
    public void homeTabsListNetworksConnectedFirst() throws Exception {
        grantLocation();
        // A sticky broadcast is sent before start, so receivers that register while the tabs are
        // created still get the enabled state.
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        int[] tabs = {165, 172, 173, 175, 176};
        AppRun.tabs(tabs);
        MainActivity main = AppRun.start();
        for (int tab : tabs) {
            View page = AppRun.tab(main, tab).requireView();
            assertEquals("tab " + tab, "Home", ((TextView) page.findViewById(R.id.tv_wifi_name)).getText().toString());
            assertEquals("tab " + tab, Arrays.asList("Home", "Cafe", "Office"), names(page));
            // With the list Home, Cafe, Office, position 1 is "Cafe", which is why the dialog
            // title is expected to be "Cafe".
            row(page, 1).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Cafe", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            dialog.findViewById(R.id.tv_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
        // Counts the dialogs with an ll_check view among all those shown while the five tabs
        // started; exactly 1 for five tabs is the once-a-day rule.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ll_check) != null).count());
        AppRun.tab(main, 173).requireView().findViewById(R.id.tv_more_connect).performClick();
        assertEquals(Arrays.asList("Home", "Cafe", "Office"), names(AppRun.open(Wifi3NearbyWifiActivity.class).getWindow().getDecorView()));
    }

    /** The password dialog connects through WifiManager; the list then leads with that network, whose row disconnects it. */
    @Test
    public void rowConnectsAndDisconnects() throws Exception {
        grantLocation();
        // AppRun.tabs is not called here, so the page is whichever fragment start adds under the
        // tag "fragment0".
        View page = AppRun.start().getSupportFragmentManager().findFragmentByTag("fragment0").requireView();
        // connect returns the password dialog, which must be closed once the connection succeeds.
        assertFalse(connect(page).isShowing());
        int id = wifi.getConnectionInfo().getNetworkId();
        // WifiManager keeps a WPA pre-shared key in quotes, so the typed "secret1" is stored as
        // "\"secret1\"".
        assertEquals("\"secret1\"", shadowOf(wifi).getWifiConfiguration(id).preSharedKey);
        assertEquals("Cafe", ((TextView) page.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals("Cafe", names(page).get(0));

        // Row 0 is now the connected "Cafe", so tapping it opens the confirm dialog instead of a
        // password dialog; the network stays enabled until tv_confirm is tapped.
        row(page, 0).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(wifi).isNetworkEnabled(id));
        cancel.findViewById(R.id.tv_confirm).performClick();
        assertFalse(shadowOf(wifi).isNetworkEnabled(id));
        assertFalse(cancel.isShowing());
    }

    /** The nearby list with six networks holds a feed ad at row 3; after a connect the rows redraw with the ad still there. */
    @Test
    public void nearbyListRedrawsItsAdAfterAConnect() throws Exception {
        grantLocation();
        // Six scans replace the four from setUp, giving the list enough rows for an ad item at
        // position 3.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Home"), scan("Cafe"), scan("Office"), scan("Library"),
                scan("Station"), scan("Airport")));
        AppRun.start();
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3NearbyWifiActivity");
        View list = AppRun.open(Wifi3NearbyWifiActivity.class).getWindow().getDecorView();
        AppRun.idle(1);
        // names skips this item because it is not a ScanResult, so the network order checks
        // elsewhere are not disturbed by the ad.
        assertTrue(adapter(list).getData().get(3) instanceof TTFeedAd);
        // connect always taps row 1, so this connects the network in that row and makes the
        // adapter redraw its rows.
        connect(list);
        // Row 3 is laid out again after the redraw, and a child inside fl_banner shows that the ad
        // view was attached once more.
        assertNotNull(((ViewGroup) row(list, 3).findViewById(R.id.fl_banner)).getChildAt(0));
    }

    /** A refused network keeps the dialog open with "连接失败"; an empty password connects nothing. */
    @Test
    public void connectFailure() throws Exception {
        grantLocation();
        // Makes adding any network fail, so a password that passes the empty check still ends in
        // the failure toast.
        shadowOf(wifi).setAddNetworkFailure();
        View page = AppRun.start().getSupportFragmentManager().findFragmentByTag("fragment0").requireView();
        row(page, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first confirm comes with an empty field and must stop at the empty password toast
        // before anything is added.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et)).setText("wrong");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // getSSID may return the name in quotes, so they are stripped before comparing; the
        // connection stays on "Home" after the failure.
        assertEquals("Home", wifi.getConnectionInfo().getSSID().replace("\"", ""));
    }

    /** WiFi off on mobile data: the operator's name, no list, and "去开启" opens the system WiFi panel. */
    @Test
    public void noWifi() throws Exception {
        grantLocation();
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        network(ConnectivityManager.TYPE_MOBILE);
        // With WiFi disabled and mobile data active, the name label shows this operator name
        // instead of an SSID.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("CMCC");
        View page = AppRun.start().getSupportFragmentManager().findFragmentByTag("fragment0").requireView();
        assertEquals("CMCC", ((TextView) page.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.recycler).getVisibility());
        TextView go = page.findViewById(R.id.tv_go_open_permission);
        assertEquals("去开启", go.getText().toString());
        go.performClick();
        // Drains the started intents looking for the system WiFi panel action.
        assertTrue(started(Settings.Panel.ACTION_WIFI));
    }

    /** Location not granted: the prompt instead of the list, and its button asks for location. */
    @Test
    public void permissionDenied() throws Exception {
        // grantLocation is not called, so of the permissions setUp grants, location is not among
        // them.
        MainActivity main = AppRun.start();
        View page = main.getSupportFragmentManager().findFragmentByTag("fragment0").requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_permission).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.recycler).getVisibility());
        TextView go = page.findViewById(R.id.tv_go_open_permission);
        assertEquals("去授权定位", go.getText().toString());
        go.performClick();
        // Runs pending work after the tap, then checks that the activity itself asked for fine
        // location.
        AppRun.idle(1);
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * BSSID ends in the SSID's length, so "Cafe" and "Home" both get "02:00:00:00:00:04", "Office"
     * gets "…:06" and "" gets "…:00"; all scans share the same capabilities and level -55.
     */
    private static ScanResult scan(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = -55;
        return result;
    }

    private void network(int type) {
        // Builds a CONNECTED NetworkInfo of the given type and sets it as the active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The system's sticky WiFi state broadcast, which a receiver gets when it registers. */
    private void wifiState(int state) {
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
    }

    /**
     * Only ScanResult items are collected, so ad items in the adapter data never appear among the
     * names.
     */
    private static List<String> names(View page) {
        List<String> names = new ArrayList<>();
        for (Object item : adapter(page).getData()) {
            if (item instanceof ScanResult) {
                names.add(((ScanResult) item).SSID);
            }
        }
        return names;
    }

    /** Taps row 1 and connects it with the password "secret1"; answers the password dialog. */
    private static Dialog connect(View page) {
        // Always taps position 1, whatever network is there at the time; the test then expects the
        // "连接成功" toast after one idle step.
        row(page, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText("secret1");
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppRun.idle(1);
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        return dialog;
    }

    private static BaseQuickAdapter<?, ?> adapter(View page) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recycler)).getAdapter();
    }

    private static View row(View page, int position) {
        RecyclerView recycler = page.findViewById(R.id.recycler);
        // The RecyclerView is measured and laid out at 1080 by 1920 so that it binds view holders;
        // without a layout pass findViewHolderForAdapterPosition returns null and itemView would
        // throw.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean started(String action) {
        Intent intent;
        // Each call consumes started intents up to the first match, so intents started before that
        // one are gone for later checks.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
