/*
 * Tests the home tab's reward bubbles and the coin ledger behind them against the local backend.
 * Most tests log in through loggedIn() with an account name unique to the test, because the
 * backend is shared across the run. A bubble is clicked only after newUserBubble() or
 * balanceBubble() has waited for the index answer to show it. The dialogs that follow are read as
 * ShadowDialog's latest dialog, and awaitAwardDialog() waits until the award dialog replaces the
 * claim dialog. Credits are checked both on screen and through TestBackend.coins.
 */
package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.TestBackend;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.activivty.LoginActivity2;
import com.zaltavia.module_mine.activity.IncomingDetailActivity;
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData;
import com.zaltavia.module_mine.data.ExchangeCoinsData;
import com.zaltavia.module_mine.req.ExchangeCoinsReq;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.mine.viewmodel.CoinsViewModel;

/** The home bubbles and their claims; coin exchange, its history and the income records. */
@RunWith(RobolectricTestRunner.class)
public class RewardBubbleAndRecordsTest {
    @Before
    public void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    /** Logged in: the new-user bubble's claim, then the balance bubble's, each shown by AwardDialog and credited. */
    @Test
    public void claimThroughTheBubblesCreditsCoins() throws Exception {
        MainActivity main = loggedIn("claim");
        newUserBubble(home(main)).performClick();
        // The first dialog shows the offered amount; tapping ll_start plays the video, and the
        // claim follows it.
        assertEquals("0.3", text(R.id.tv_amount));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_start).performClick();
        awaitAwardDialog();
        assertEquals("100", text(R.id.tv_amount));
        // The backend's ledger for the logged-in user confirms that the claim was credited and not
        // only displayed.
        assertEquals(100, TestBackend.get().coins(TokenManager.INSTANCE.getUseID()));

        View tx = balanceBubble(main);
        tx.performClick();
        assertEquals("0.00", text(R.id.tv_amount));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_continue).performClick();
        awaitAwardDialog();
        assertEquals("100", text(R.id.tv_amount));
        // The second 100-coin claim brings the total to 200, and the test also expects this path
        // to set the key_wifi1_speed_up_step preference.
        assertEquals(200, TestBackend.get().coins(TokenManager.INSTANCE.getUseID()));
        assertTrue(SPUtils.getInstance().get("key_wifi1_speed_up_step", false));
    }

    /** After a claim, CoinsViewModel exchanges coins and lists the exchange; the balance bubble shows the balance
     *  and its amount opens the coin records with the claim and the exchange. */
    @Test
    public void exchangeAndRecordsAnswerWithTheLedger() throws Exception {
        MainActivity main = loggedIn("records");
        claimFromNewUserBubble(home(main));
        // The view model is built directly on the Application, outside any screen.
        CoinsViewModel coins = new CoinsViewModel(RuntimeEnvironment.getApplication());
        // Slot 0 receives the exchange answer and slot 1 the history; array slots let the lambdas
        // assign values while await polls them.
        Object[] got = new Object[2];
        coins.exchangeCoins(new ExchangeCoinsReq(100)).subscribe(r -> got[0] = r.data.busData);
        AppRun.await(() -> got[0] != null, 20);
        ExchangeCoinsData.BusData x = (ExchangeCoinsData.BusData) got[0];
        // Worked ledger: 100 coins exchange for 0.01, leaving 0 coins and a balance of 0.01, a
        // rate of 10000 coins per 1.0.
        assertEquals(100, x.coin_num);
        assertEquals(0.01, x.amount, 1e-9);
        assertEquals(0, x.coin);
        assertEquals(0.01, x.balance, 1e-9);
        coins.loadCoinsHistory().subscribe(r -> got[1] = r.data.busData);
        AppRun.await(() -> got[1] != null, 20);
        CoinsHistoryRecordListData.BusData history = (CoinsHistoryRecordListData.BusData) got[1];
        // One exchange gives one history entry, carrying the same amounts that were just returned.
        assertEquals(1, history.list.size());
        assertEquals(100, history.list.get(0).coin_num);
        assertEquals(0.01, history.list.get(0).amount, 1e-9);

        balanceBubble(main).performClick();
        // The bubble now shows the 0.01 balance left by the exchange.
        assertEquals("0.01", text(R.id.tv_amount));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_amount).performClick();
        IncomingDetailActivity records = AppRun.open(IncomingDetailActivity.class);
        ListView list = records.findViewById(R.id.lv_records);
        AppRun.await(() -> list.getAdapter() != null, 20);
        // The two records come newest first: the 100-coin exchange out, then the 100-coin video
        // reward.
        assertEquals(2, list.getAdapter().getCount());
        // Only each row's prefix is compared; the rest of the row is not checked.
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("转出  -100  "));
        assertTrue(((String) list.getAdapter().getItem(1)).startsWith("看视频奖励  100  "));
    }

    /** A video that fails to load claims nothing; a claim whose signature the backend refuses shows no AwardDialog. */
    @Test
    public void failedVideoOrRefusedSignatureCreditsNothing() throws Exception {
        MainActivity main = loggedIn("refused");
        int userId = TokenManager.INSTANCE.getUseID();
        View bubble = newUserBubble(home(main));
        // With no fill the video fails, and the claim dialog stays open so it can be tapped again
        // below.
        TTAdSdk.setNoFillForTest(true);
        bubble.performClick();
        Dialog acquire = ShadowDialog.getLatestDialog();
        acquire.findViewById(R.id.ll_start).performClick();
        AppRun.await(() -> "视频加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 20);

        TTAdSdk.setNoFillForTest(false);
        // The user id is changed by one, so the claim no longer matches the logged-in account and
        // the backend is expected to refuse it.
        TokenManager.INSTANCE.saveUserID(userId + 1);
        acquire.findViewById(R.id.ll_start).performClick();
        AppRun.await(() -> "奖励校验失败".equals(ShadowToast.getTextOfLatestToast()), 20);
        assertFalse(acquire.isShowing());
        // No dialog with tv_confirm appeared, and the original user's balance must still be 0.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) == null);
        assertEquals(0, TestBackend.get().coins(userId));
    }

    /** Not logged in: wifi/indexNoLogin shows the new-user bubble; on Wifi1 it does nothing, on Wifi5 it opens login. */
    @Test
    public void notLoggedInBubbleDoesNothingOrOpensLogin() throws Exception {
        // Page 165 comes first, so fragment0 is the home variant whose bubble ignores the click.
        AppRun.tabs(165, 175);
        MainActivity main = AppRun.start();
        View bubble = newUserBubble(home(main));
        Dialog before = ShadowDialog.getLatestDialog();
        bubble.performClick();
        AppRun.idle(1);
        // The latest dialog is still the same one, which proves the click opened no dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(null, AppRun.nextStarted(LoginActivity2.class));

        newUserBubble(AppRun.tab(main, 175)).performClick();
        assertNotNull(AppRun.nextStarted(LoginActivity2.class));
    }

    /** Launcher → splash, then the WeChat login as LoginActivity2 does it, to the MainActivity that it opens. */
    private static MainActivity loggedIn(String who) throws Exception {
        AppRun.splash();
        // The prefix plus the test's word gives each test its own account, for example
        // "u17-claim".
        return AppRun.logIn("u17-" + who, who);
    }

    private static Fragment home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("fragment0");
    }

    /** The new-user bubble once the index answer has shown it and set its listener. */
    private static View newUserBubble(Fragment tab) throws Exception {
        View bubble = tab.requireView().findViewById(R.id.ll_xrhb);
        // Visibility alone is not enough: the click listener is waited for too, because a click
        // without it would do nothing.
        AppRun.await(() -> bubble.getVisibility() == View.VISIBLE && bubble.hasOnClickListeners(), 20);
        return bubble;
    }

    /** The balance bubble after leaving the home tab and coming back (the tab then asks wifi/index again). */
    private static View balanceBubble(MainActivity main) throws Exception {
        // Switching to page 167 and back makes the home tab request wifi/index again, which brings
        // up the current balance bubble.
        AppRun.tab(main, 167);
        View tx = AppRun.tab(main, 165).requireView().findViewById(R.id.fl_tx);
        AppRun.await(() -> tx.getVisibility() == View.VISIBLE && tx.hasOnClickListeners(), 20);
        return tx;
    }

    private static void claimFromNewUserBubble(Fragment tab) throws Exception {
        newUserBubble(tab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_start).performClick();
        awaitAwardDialog();
    }

    private static void awaitAwardDialog() throws Exception {
        // The award dialog is recognised by its tv_confirm view, which the claim dialog before it
        // lacks.
        AppRun.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null, 20);
    }

    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
