/*
 * Hosts a bottom-navigation shell. Routed FragmentProvider fields supply one fragment per known
 * page, initView lines these up with the navigation items by master_id, and showFragment swaps
 * them in one container by hiding and showing tagged fragments. currentPosition tracks the visible
 * page, while a tab with status 2 hands off to JumpHelper instead. The version check started in
 * initData picks the first tab on a fresh start and may open UpdateDialog, and event-bus codes and
 * saved state also select tabs.
 */
package com.zaltavia.core.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.umeng.socialize.UMShareAPI;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel;
import com.zaltavia.core.main.view.FreedomBottomLinearLayout;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.utils.StatusBarUtils;
import com.zaltavia.utils.back.BackHandlerHelper;
import com.zaltavia.utils.sp.SPUtils;
import com.zaltavia.view.dialog.UpdateDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import app.wifi.page.WifiPage;
import app.config.event.EventMessage;
import com.app.lib.core.navigation.ActivityStackManager;
import app.report.ReportManager;
import adconfig.JumpHelper;
import com.app.module.provider.FragmentProvider;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("CheckResult")
@Route(name = "", path = "/zaltavia/MainActivity")
public class MainActivity extends BaseMvvmActivity<ViewDataBinding, MainViewModel> {

    /**
     * Tabs with status 2 pass their salve_id to JumpHelper and leave currentPosition and the shown
     * fragment unchanged; any other status swaps fragments through showFragment.
     */
    private void onNavigationItemClick(View view, int position) {
        StatusBarUtils.INSTANCE.transparencyBar(this, true);
        if (bottomNavigation.getItems().get(position).getStatus() == 2){
            JumpHelper.INSTANCE.jump(bottomNavigation.getItems().get(position).getSalve_id());
        }else{
            showFragment(position);
        }
    }


    private FreedomBottomLinearLayout bottomNavigation;

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_cp;
    }

    @SuppressLint("BottomNavBehaviorInXMLDetector")
    @Override
    public void initView() {
        StatusBarUtils.INSTANCE.transparencyBar(this, true);
        bottomNavigation = findViewById(R.id.cp_navigation);

        // A provider that was not injected stays null, so its tab fragment stays null too and any
        // navigation item for that page gets a null entry.
        if (wifi1MainFragmentRoute != null) {
            wifi1MainTab = wifi1MainFragmentRoute.getFragment();
        }

        if (wifi1WlcsFragmentRoute != null) {
            wifi1WlcsTab = wifi1WlcsFragmentRoute.getFragment();
        }

        if (wifi1HdFragmentRoute != null) {
            wifi1HdTab = wifi1HdFragmentRoute.getFragment();
        }

        if (wifi1MineFragmentRoute != null) {
            wifi1MineTab = wifi1MineFragmentRoute.getFragment();
        }

        if (wifi1Mine2FragmentRoute != null) {
            wifi1Mine2Tab = wifi1Mine2FragmentRoute.getFragment();
        }
        if (wifi3MainFragmentRoute != null) {
            wifi3MainTab = wifi3MainFragmentRoute.getFragment();
        }

        if (wifi4MainFragmentRoute != null) {
            wifi4MainTab = wifi4MainFragmentRoute.getFragment();
        }

        if (wifi4ToolBoxFragmentRoute != null) {
            wifi4ToolBoxTab = wifi4ToolBoxFragmentRoute.getFragment();
        }

        if (wifi5MainFragmentRoute != null) {
            wifi5MainTab = wifi5MainFragmentRoute.getFragment();
        }

        if (wifi6MainFragmentRoute != null) {
            wifi6MainTab = wifi6MainFragmentRoute.getFragment();
        }


        // fragments is indexed like navigationItems. An item whose master_id matches none of these
        // pages adds a null placeholder, so later positions keep their fragment.
        fragments = new ArrayList<Fragment>();
        navigationItems = bottomNavigation.getItems();
        // Example: master_ids [WIFI1_MAIN, an unmatched id, WIFI1_HD] give fragments
        // [wifi1MainTab, null, wifi1HdTab]; the first matching branch wins.
        for (int i = 0; i < navigationItems.size(); i++) {
            if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI1_MAIN.id) {
                fragments.add(wifi1MainTab);
            } else if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI1_WLCS.id) {
                fragments.add(wifi1WlcsTab);
            } else if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI1_HD.id) {
                fragments.add(wifi1HdTab);
            } else if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI1_MINE.id) {
                fragments.add(wifi1MineTab);
            } else if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI1_MINE2.id) {
                fragments.add(wifi1Mine2Tab);
            } else if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI3_MAIN.id) {
                fragments.add(wifi3MainTab);
            } else if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI4_MAIN.id) {
                fragments.add(wifi4MainTab);
            } else if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI4_TOOL_BOX.id) {
                fragments.add(wifi4ToolBoxTab);
            } else if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI5_MAIN.id) {
                fragments.add(wifi5MainTab);
            } else if (navigationItems.get(i).getMaster_id() == WifiPage.WIFI6_MAIN.id) {
                fragments.add(wifi6MainTab);
            } else {
                fragments.add(null);
            }
        }

        // Registered only after fragments is filled, so a click handled here finds every position
        // present in the list.
        bottomNavigation.setOnClickBottomListener((view, position) -> onNavigationItemClick(view, position));
        ReportManager.reportOaid(DeviceIdUtils.getDeviceId1(this));
    }

    @Override
    public void initData() {
        // The result comes back through getUpdateEvent, observed in initViewObservable, and is
        // handled by handleVersionUpdate.
        mViewModel.checkUpdateVersion();
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initViewObservable() {
        mViewModel.getUpdateEvent().observe(this, busData -> handleVersionUpdate(busData));
    }

    /**
     * Every branch does the same tab selection on a fresh start: it selects the navigation item
     * whose getId, not master_id, equals the stored key_config_navigation_first_open value, which
     * defaults to 0. For stored 3 and item ids [1, 3, 5], position 1 is selected. The loop has no
     * break, so the last of several matching items wins, and with no match nothing is selected.
     * With saved state the tab comes from onRestoreInstanceState instead. Only a version_number
     * above the installed version code also opens UpdateDialog.
     */
    private void handleVersionUpdate(UpdateVersionData.BusData busData) {
        if (String.valueOf(busData.getVersion_number()).isEmpty()) {
            if (savedInstanceState == null) {
                int pos = SPUtils.getInstance().get("key_config_navigation_first_open", 0);
                for (int i = 0; i < navigationItems.size(); i++) {
                    if (navigationItems.get(i).getId() == pos) {
                        bottomNavigation.setSelectorPosition(i);
                    }
                }
            }

        } else {
            if (busData.getVersion_number() > AppInfoUtils.getVersionCode()) {
                if (savedInstanceState == null) {
                    int pos = SPUtils.getInstance().get("key_config_navigation_first_open", 0);
                    for (int i = 0; i < navigationItems.size(); i++) {
                        if (navigationItems.get(i).getId() == pos) {
                            bottomNavigation.setSelectorPosition(i);
                        }
                    }
                }
                // The dialog is shown on whatever activity ActivityStackManager reports as
                // current, which need not be this one; the download address is built by appending
                // apk_url to a fixed prefix.
                UpdateDialog
                        .show(ActivityStackManager.getInstance().currentActivity(), "发现新版本",
                                busData.getVersion(),
                                busData.getVersion_number(),
                                busData.getContent(),
                                "https://apk-download.example/" + busData.getApk_url(),
                                busData.getUpdate_type());
            } else {
                if (savedInstanceState == null) {
                    int pos = SPUtils.getInstance().get("key_config_navigation_first_open", 0);
                    for (int i = 0; i < navigationItems.size(); i++) {
                        if (navigationItems.get(i).getId() == pos) {
                            bottomNavigation.setSelectorPosition(i);
                        }
                    }
                }
            }
        }


    }

    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }


    /**
     * Fragments are found by the tag "fragment" plus their position, so a page added once is later
     * shown and hidden rather than added again. Example with currentPosition 0 and a click on 2:
     * "fragment0" is hidden, "fragment2" is not found, so fragments.get(2) is added under that
     * tag; a later click on 0 hides "fragment2" and shows the existing "fragment0".
     */
    private void showFragment(int position) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        currentFragment = fm.findFragmentByTag("fragment" + position);
        previousFragment = fm.findFragmentByTag("fragment" + currentPosition);
        if (position != currentPosition) {
            if (previousFragment != null) {
                ft.hide(previousFragment);
            }
            if (currentFragment != null && currentFragment.isAdded()) {
                ft.show(currentFragment);
            } else {
                currentFragment = fragments.get(position);
                ft.add(R.id.frame_content, currentFragment, "fragment" + position);
            }
        }
        // Same position: the page is added only when it is not yet in the manager, which covers
        // showing position 0 before anything is added, as currentPosition starts at 0; otherwise
        // the transaction commits empty.
        if (position == currentPosition && (currentFragment == null || !currentFragment.isAdded())) {
            currentFragment = fragments.get(position);
            ft.add(R.id.frame_content, currentFragment, "fragment" + position);
        }
        // commitAllowingStateLoss lets this run even after onSaveInstanceState, at the cost that
        // such a change may not be restored.
        ft.commitAllowingStateLoss();
        // Updated last, so the next call hides this page as the previous one.
        currentPosition = position;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for handleVersionUpdate; LiveData delivers to its observer only once the activity
        // is started, which is after this assignment, so null there means a fresh start.
        this.savedInstanceState = savedInstanceState;
        ActivityStackManager.getInstance().setMainActivity(this);
    }

    private Fragment wifi1MainTab;
    private Fragment wifi1HdTab;
    private Fragment wifi1WlcsTab;
    private Fragment wifi1MineTab;
    private Fragment wifi1Mine2Tab;

    private Fragment wifi5MainTab;
    private Fragment wifi6MainTab;

    private Fragment wifi3MainTab;

    private Fragment wifi4MainTab;

    private Fragment wifi4ToolBoxTab;

    private Fragment currentFragment;   //当前展示页面

    private Fragment previousFragment;  //之前展示页面

    /**
     * Parallel to navigationItems: entry i is the fragment for navigation item i, possibly null.
     */
    private List<Fragment> fragments;

    private List<NavigationData.Item> navigationItems;
    //当前选中的位置
    private int currentPosition;

    /**
     * The name is the route path that MainActivity$$ARouter$$Autowired.inject resolves for this
     * field; initView tolerates null.
     */
    @Autowired(name = "/moduleCoreFindyr/Wifi1MainFragment")
    public FragmentProvider wifi1MainFragmentRoute;

    @Autowired(name = "/moduleCoreFindyr/Wifi1WlcsFragment")
    public FragmentProvider wifi1WlcsFragmentRoute;

    @Autowired(name = "/moduleCoreFindyr/Wifi1HdFragment")
    public FragmentProvider wifi1HdFragmentRoute;

    @Autowired(name = "/moduleCoreFindyr/Wifi1MineFragment")
    public FragmentProvider wifi1MineFragmentRoute;

    @Autowired(name = "/moduleCoreFindyr/Wifi1Mine2Fragment")
    public FragmentProvider wifi1Mine2FragmentRoute;

    @Autowired(name = "/moduleCoreFindyr/Wifi3MainFragment")
    public FragmentProvider wifi3MainFragmentRoute;

    @Autowired(name = "/moduleCoreFindyr/Wifi4MainFragment")
    public FragmentProvider wifi4MainFragmentRoute;

    @Autowired(name = "/moduleCoreFindyr/Wifi5MainFragment")
    public FragmentProvider wifi5MainFragmentRoute;

    @Autowired(name = "/moduleCoreFindyr/Wifi6MainFragment")
    public FragmentProvider wifi6MainFragmentRoute;


    @Autowired(name = "/moduleCoreFindyr/Wifi4ToolBoxFragment")
    public FragmentProvider wifi4ToolBoxFragmentRoute;


    /**
     * Null on a fresh launch; non-null when the activity is recreated from saved state.
     */
    private Bundle savedInstanceState;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onBackPressed() {
        // BackHandlerHelper gets the back press first; only if it reports nothing handled does the
        // app exit through ActivityStackManager.
        if (!BackHandlerHelper.handleBackPress(this)) {
            ActivityStackManager.getInstance().exitApp(this);
        }
    }

    /**
     * EventBus calls this on the main thread. Codes 17024, 17022 and 17023 select the first tab
     * whose master_id is WIFI1_MAIN, WIFI1_WLCS and WIFI1_HD respectively; without such a tab, or
     * for any other code, nothing changes.
     */
    @SuppressLint("NonConstantResourceId")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Object> event) {
        if (event.getCode() == 17024) {
            for (int i = 0; i < bottomNavigation.getItems().size(); i++) {
                if (bottomNavigation.getItems().get(i).getMaster_id() == WifiPage.WIFI1_MAIN.id) {
                    bottomNavigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (event.getCode() == 17022) {
            for (int i = 0; i < bottomNavigation.getItems().size(); i++) {
                if (bottomNavigation.getItems().get(i).getMaster_id() == WifiPage.WIFI1_WLCS.id) {
                    bottomNavigation.setSelectorPosition(i);
                    break;
                }
            }
        }
        if (event.getCode() == 17023) {
            for (int i = 0; i < bottomNavigation.getItems().size(); i++) {
                if (bottomNavigation.getItems().get(i).getMaster_id() == WifiPage.WIFI1_HD.id) {
                    bottomNavigation.setSelectorPosition(i);
                    break;
                }
            }
        }

    }


    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onRestoreInstanceState so the same tab is shown after recreation.
        outState.putInt("last_position", currentPosition);
    }

    @Override
    public void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 when the key is absent. With currentPosition already equal to position,
        // showFragment adds the page only if the fragment manager did not restore one under its
        // tag, so it is not added twice.
        int position = savedInstanceState.getInt("last_position");
        currentPosition = position;
        showFragment(position);
    }


    @Override
    public boolean enableLoadingDialog() {
        return false;
    }

    /**
     * Empty: the navigation listener is set in initView.
     */
    @Override
    public void initListener() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
