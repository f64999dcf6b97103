/*
 * Robolectric tests that drive the wallpaper screens through their routes against a scripted
 * backend. Each test writes JSON under TestBackend keys, opens a fragment from its ARouter route
 * over MainActivity, then waits with AppRun.await until the screen reflects the data. The After
 * step restores both keys from the bundled backend/data.json before AppRun.reset, so one test's
 * overrides don't carry into the next. Helpers build wallpaper lists, open routes, and find pager
 * pages by the tag FragmentPagerAdapter gives them.
 */
package com.welsavik.module_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.module.provider.FragmentProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.welsavik.module_wallpaper.activity.NmsWallpaper2SelectedActivity;
import com.welsavik.module_wallpaper.activity.NmsWallpaperDetailActivity;
import com.welsavik.module_wallpaper.fragment.WallpaperSelectedFragment;
import com.zaltavia.core.main.AppRun;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.TestBackend;
import com.zaltavia.module_wallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The wallpaper module through its routes: categories, pages, detail, setting the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Before
    public void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() throws Exception {
        // Both keys are put back because tests overwrite them; the data file is read again for
        // each key.
        TestBackend.get().set("wallpaper_categories", dataFile().get("wallpaper_categories"));
        TestBackend.get().set("wallpapers", dataFile().get("wallpapers"));
        AppRun.reset();
    }

    @Test
    public void browseOpenAndSetAsDesktop() throws Exception {
        // category 1 holds 12 wallpapers: a first page of 10 and a next page of 2
        TestBackend.get().set("wallpapers", wallpapers("1", 12));
        Fragment home = open(AppRun.start(), "/moduleWallpaper/WallpaperFragment");
        SlidingTabLayout tabs = home.requireView().findViewById(R.id.tabs);
        // This test sets no categories, so the two tabs come from the backend's default ones.
        AppRun.await(() -> tabs.getTabCount() == 2, 20);
        assertEquals("风景", tabs.getTitleView(0).getText().toString());
        assertEquals("简约", tabs.getTitleView(1).getText().toString());

        // page waits for the pager to create page 0 before its list is looked up.
        RecyclerView list = page(home, 0).requireView().findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first load brings one page, 10 of the 12.
        AppRun.await(() -> adapter.getData().size() == 10, 20);
        // Scrolling to the last item triggers load-more, which should add the remaining 2.
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppRun.await(() -> adapter.getData().size() == 12, 20);

        list.scrollToPosition(0);
        AppRun.idle(1);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // list first gets a pass after scrolling back to the top.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NmsWallpaperDetailActivity detail = AppRun.open(NmsWallpaperDetailActivity.class);
        // Item 1 has the green image, so the detail screen's obj extra ends with that file's path.
        assertTrue(detail.getIntent().getStringExtra("obj").endsWith("/files/green.png"));
        detail.findViewById(R.id.tv_setting_wallpaper).performClick();
        // Picks the desktop choice in the dialog that the set-wallpaper button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_setting_desk).performClick();
        ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(detail));
        // Waits for the system bitmap to appear, then checks that the lock screen bitmap was left
        // unset.
        AppRun.await(() -> manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null, 20);
        assertNull(manager.getBitmap(WallpaperManager.FLAG_LOCK));
    }

    /** An image that can't be fetched sets no wallpaper and tells no success. */
    @Test
    public void unreachableImageSetsNothing() throws Exception {
        JsonArray missing = wallpapers("1", 1);
        // The single wallpaper's image becomes missing.png, which the fetch cannot load.
        missing.get(0).getAsJsonObject().addProperty("image", "missing.png");
        TestBackend.get().set("wallpapers", missing);
        Fragment home = open(AppRun.start(), "/moduleWallpaper/WallpaperFragment");
        RecyclerView list = page(home, 0).requireView().findViewById(R.id.mRecyclerView);
        AppRun.await(() -> list.getAdapter().getItemCount() >= 1, 20);
        AppRun.idle(1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NmsWallpaperDetailActivity detail = AppRun.open(NmsWallpaperDetailActivity.class);
        detail.findViewById(R.id.tv_setting_wallpaper).performClick();
        // Toasts are cleared just before the tap, so an earlier toast cannot fail the null check
        // below.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_setting_desk).performClick();
        // There is no event to wait for here, so the test waits a fixed 2 seconds, 20 × 100 ms
        // with a pass after each sleep, before checking that nothing happened.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            AppRun.idle(1);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /** The channel dialog lists every channel, the hidden one too: a channel after it opens its own page. */
    @Test
    public void channelDialogOpensTheChosenPage() throws Exception {
        JsonArray categories = new JsonArray();
        // Four channels go in and three tabs are expected, so one of them stays out of the tabs.
        String[][] channels = {{"1", "风景"}, {"9", "美女模特"}, {"2", "简约"}, {"3", "城市"}};
        for (String[] channel : channels) {
            JsonObject category = new JsonObject();
            category.addProperty("id", channel[0]);
            category.addProperty("name", channel[1]);
            categories.add(category);
        }
        TestBackend.get().set("wallpaper_categories", categories);
        Fragment home = open(AppRun.start(), "/moduleWallpaper/WallpaperFragment");
        SlidingTabLayout tabs = home.requireView().findViewById(R.id.tabs);
        AppRun.await(() -> tabs.getTabCount() == 3, 20);
        home.requireView().findViewById(R.id.btnMore).performClick();
        AppRun.idle(1);
        RecyclerView dialogList = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        // The third entry in the dialog; one channel before it is missing from the tabs, so its
        // page is index 1, not 2.
        dialogList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, ((ViewPager) home.requireView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The second home's selected list (category 36): a full first page, then an empty page ends the paging. */
    @Test
    public void emptyPageEndsThePaging() throws Exception {
        // Exactly 10 wallpapers make one full page, so the next request comes back empty.
        TestBackend.get().set("wallpapers", wallpapers("36", 10));
        Fragment home = open(AppRun.start(), "/moduleWallpaper/Wallpaper2HomeFragment");
        AppRun.await(() -> !home.getChildFragmentManager().getFragments().isEmpty(), 20);
        Fragment selected = home.getChildFragmentManager().getFragments().get(0);
        assertTrue(selected instanceof WallpaperSelectedFragment);
        RecyclerView list = selected.requireView().findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        AppRun.await(() -> adapter.getData().size() == 11, 20); // the header and the first page
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The empty second page must end paging without adding items.
        AppRun.await(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End, 20);
        // Still the header plus the first 10.
        assertEquals(11, adapter.getData().size());
    }

    /** The second home's header opens the selected-category screen (category 15), its grid filled from the backend. */
    @Test
    public void headerOpensTheSelectedCategory() throws Exception {
        // Category 36 fills the home list and category 15 fills the screen the header opens; both
        // share the one wallpapers key.
        JsonArray both = wallpapers("36", 3);
        both.addAll(wallpapers("15", 4));
        TestBackend.get().set("wallpapers", both);
        Fragment home = open(AppRun.start(), "/moduleWallpaper/Wallpaper2HomeFragment");
        AppRun.await(() -> !home.getChildFragmentManager().getFragments().isEmpty(), 20);
        RecyclerView list = home.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.mRecyclerView);
        // At least the header and the 3 wallpapers of category 36.
        AppRun.await(() -> list.getAdapter().getItemCount() >= 4, 20);
        AppRun.idle(1);
        // Position 0 is the header.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NmsWallpaper2SelectedActivity selected = AppRun.open(NmsWallpaper2SelectedActivity.class);
        RecyclerView grid = selected.findViewById(R.id.recycler);
        // 4 is the number of category-15 items in the shared list, so none of the 3 from category
        // 36 may show up in the grid.
        AppRun.await(() -> grid != null && ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size() == 4, 20);
    }

    /** The backend fails the categories, then a page: the screen stays without tabs, then without wallpapers. */
    @Test
    public void failedRequestsLeaveTheScreenEmpty() throws Exception {
        // A JSON string where a list is expected makes the categories request fail.
        TestBackend.get().set("wallpaper_categories", new JsonPrimitive("none"));
        MainActivity main = AppRun.start();
        // Logs are cleared after start, so only entries from this screen are counted.
        ShadowLog.clear();
        Fragment home = open(main, "/moduleWallpaper/WallpaperFragment");
        // A DataObserver log entry is taken as the sign that the failed request has been handled.
        AppRun.await(() -> !ShadowLog.getLogsForTag("DataObserver").isEmpty(), 20);
        assertEquals(0, ((SlidingTabLayout) home.requireView().findViewById(R.id.tabs)).getTabCount());

        // Second round: the categories work again, the wallpapers fail, and a fresh fragment is
        // opened.
        TestBackend.get().set("wallpaper_categories", dataFile().get("wallpaper_categories"));
        TestBackend.get().set("wallpapers", new JsonPrimitive("none"));
        ShadowLog.clear();
        home = open(main, "/moduleWallpaper/WallpaperFragment");
        Fragment first = page(home, 0);
        AppRun.await(() -> ShadowLog.getLogsForTag("DataObserver").size() >= 2, 20);
        RecyclerView list = first.requireView().findViewById(R.id.mRecyclerView);
        assertTrue(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
    }

    /**
     * Parses the bundled /backend/data.json from the test class path on every call.
     */
    private static JsonObject dataFile() throws Exception {
        try (InputStream in = WallpaperTest.class.getResourceAsStream("/backend/data.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** n wallpapers of the category, the first green, the others blue. */
    private static JsonArray wallpapers(String category, int n) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= n; i++) {
            JsonObject w = new JsonObject();
            // Ids join the category and the index, e.g. category 36, item 2 gives "362".
            w.addProperty("id", category + i);
            w.addProperty("class_id", category);
            // wallpapers("1", 3) gives ids 11, 12 and 13, with images green, blue and blue.
            w.addProperty("image", i == 1 ? "green.png" : "blue.png");
            list.add(w);
        }
        return list;
    }

    /** The fragment that the route's provider makes, shown over the main screen. */
    private static Fragment open(MainActivity main, String route) {
        // The route must resolve to a FragmentProvider, whose createFragment builds the screen;
        // any other target fails the cast.
        Fragment fragment = ((FragmentProvider) ARouter.getInstance().build(route).navigation()).createFragment();
        // commitNow runs the transaction at once instead of queueing it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The pager's page once the categories have built it. */
    private static Fragment page(Fragment home, int index) throws InterruptedException {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so a page
        // can be found without reaching into the adapter.
        String tag = "android:switcher:" + R.id.viewpager + ":" + index;
        AppRun.await(() -> home.getChildFragmentManager().findFragmentByTag(tag) != null, 20);
        return home.getChildFragmentManager().findFragmentByTag(tag);
    }
}
