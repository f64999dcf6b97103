package com.zaltavia.frame.api.config;

/**
 * Route paths under the names the tool pages use; the paths are those of ARouterConstant.
 */
public class ActivityCons {
    public static final String LCCO_NEW_MY_LOGIN = ARouterConstant.LOGIN_MAIN2;
    public static final String FINDYR_NETUTIL = ARouterConstant.ACTIVITY_WIFI1_WLCS;
    public static final String FINDYR_AROUND = ARouterConstant.ACTIVITY_WIFI3_NEARBY_WIFI;
    public static final String SAFETY_PRIVACY_APP_LIST = ARouterConstant.ACTIVITY_WIFI1_BAOBIAO;
}
