/*
 * Fills MainActivity's ten FragmentProvider fields by resolving each field's route path through
 * ARouter; the paths match the @Autowired names on those fields. MainActivity.initView reads the
 * fields, so inject must run on the activity before initView. A provider left null leaves its tab
 * without a fragment.
 */
package com.zaltavia.core.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.module.provider.FragmentProvider;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a MainActivity, otherwise this cast throws ClassCastException before any
    // field is set.
    MainActivity substitute = (MainActivity)target;
    // Each navigation result is cast to FragmentProvider, so a route bound to another type throws
    // here.
    substitute.wifi1MainFragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi1MainFragment").navigation();
    substitute.wifi1WlcsFragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi1WlcsFragment").navigation();
    substitute.wifi1HdFragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi1HdFragment").navigation();
    substitute.wifi1MineFragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi1MineFragment").navigation();
    substitute.wifi1Mine2FragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi1Mine2Fragment").navigation();
    substitute.wifi3MainFragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi3MainFragment").navigation();
    substitute.wifi4MainFragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi4MainFragment").navigation();
    substitute.wifi4ToolBoxFragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi4ToolBoxFragment").navigation();
    substitute.wifi5MainFragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi5MainFragment").navigation();
    substitute.wifi6MainFragmentRoute = (FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/Wifi6MainFragment").navigation();
  }
}
