/*
 * Holds the navigation path strings for the app's activities and fragments as public static final
 * String constants, each shaped "/group/Name", where the first segment is the module group that
 * owns the screen (moduleMine, moduleWithdraw, moduleLogin, moduleCoreFindyr, moduleWallpaper,
 * common or zaltavia). The class has no logic and no state; callers read these values wherever a
 * screen is opened by path. Each value is a compile-time constant, so Java copies the literal into
 * every class that reads it, and a changed value only reaches callers that are recompiled.
 */
package com.zaltavia.frame.api.config;

/**
 * Only static final fields are declared, so reading a route never needs an instance.
 */
public class ARouterConstant {


    /**
     * Two web view routes coexist in the moduleMine group and name different destination classes,
     * so each caller chooses which screen it opens.
     */
    public static final String ACTIVITY_WEBVIEW = "/moduleMine/WebViewActivity";

    public static final String ACTIVITY_WEBVIEW_NEW = "/moduleMine/WebViewNewActivity";

    /**
     * These two contact-us routes differ only by the trailing "1" in the destination name, so they
     * open separate screens.
     */
    public static final String ACTIVITY_CONTACT_US_SKIN = "/moduleMine/ContactUsSkinActivity";
    public static final String ACTIVITY_CONTACT_US_SKIN1 = "/moduleMine/ContactUsSkinActivity1";


    public static final String ACTIVITY_MINESETTING = "/moduleMine/MineSettingActivity";

    public static final String ACTIVITY_LOGOUT = "/moduleMine/LogoutActivity";

    public static final String ACTIVITY_REAL_NAME = "/moduleMine/RealNameActivity";

    public static final String ACTIVITY_REAL_NAME_RESULT = "/moduleMine/RealNameResultActivity";



    public static final String ACTIVITY_SUGGESTION = "/moduleMine/SuggestionActivity";

    /**
     * This path sits in the moduleWithdraw group even though it is listed among moduleMine
     * entries, so its first segment differs from its neighbours.
     */
    public static final String ACTIVITY_WITHDRAW = "/moduleWithdraw/WithdrawActivity";


    public static final String ACTIVITY_EXCHANGECOIN = "/moduleMine/ExchangeCoinActivity";

    public static final String ACTIVITY_INCOMINGDETAIL = "/moduleMine/IncomingDetailActivity";

    public static final String ACTIVITY_RESTARTLOGIN = "/moduleWithdraw/RestartLoginActivity";


    /**
     * The leaf here is the lower-case "main2" rather than a class-style name, so this value does
     * not follow the "XxxActivity" or "XxxFragment" pattern of the other routes.
     */
    public static final String LOGIN_MAIN2 = "/moduleLogin/main2";

    public static final String FRAGMENT_WIFI1_MAIN = "/moduleCoreFindyr/Wifi1MainFragment";

    public static final String FRAGMENT_WIFI4_MAIN = "/moduleCoreFindyr/Wifi4MainFragment";

    public static final String FRAGMENT_WIFI3_MAIN = "/moduleCoreFindyr/Wifi3MainFragment";

    public static final String FRAGMENT_WIFI5_MAIN = "/moduleCoreFindyr/Wifi5MainFragment";

    /**
     * This is the only route in the "common" group; it points at a shared base web screen rather
     * than at a module screen.
     */
    public static final String COMMON_BASEWEBACTIVITY = "/common/BaseWebActivity";

    public static final String FRAGMENT_WIFI1_MINE = "/moduleCoreFindyr/Wifi1MineFragment";

    public static final String FRAGMENT_WIFI1_MINE2 = "/moduleCoreFindyr/Wifi1Mine2Fragment";

    /**
     * Wallpaper routes use their own moduleWallpaper group, and the two fragments and the detail
     * activity each have a separate path.
     */
    public static final String FRAGMENT_NMS_WALLPAPERFRAGMENT_ = "/moduleWallpaper/WallpaperFragment";

    public static final String FRAGMENT_NMS_WALLPAPER2_HOME_FRAGMENT = "/moduleWallpaper/Wallpaper2HomeFragment";

    public static final String ACTIVITY_NMS_WALLPAPERDETAILACTIVITY = "/moduleWallpaper/WallpaperDetailActivity";


    /**
     * Wifi1 has both a fragment route and an activity route ending in Hd (ACTIVITY_WIFI1_HD at the
     * end of the class), and the same holds for Wlcs, so only the FRAGMENT_ or ACTIVITY_ prefix
     * tells the paired constants apart.
     */
    public static final String FRAGMENT_WIFI1_HD = "/moduleCoreFindyr/Wifi1HdFragment";

    public static final String FRAGMENT_WIFI1_WLCS = "/moduleCoreFindyr/Wifi1WlcsFragment";

    public static final String FRAGMENT_WIFI4_TOOL_BOX = "/moduleCoreFindyr/Wifi4ToolBoxFragment";


    /**
     * Recharge optimize has a start route and a separate finish route; most of the Wifi3 and Wifi1
     * tools below use the same start-then-finish pairing.
     */
    public static final String ACTIVITY_RECHARGE_OPTIMIZE = "/moduleCoreFindyr/RechargeOptimizeActivity";

    public static final String ACTIVITY_RECHARGE_OPTIMIZE_FINISH = "/moduleCoreFindyr/RechargeOptimizeFinishActivity";


    //启动页
    public static final String ZALTAVIA_SPLASH = "/zaltavia/SplashActivity";

    //全局透明页
    public static final String ZALTAVIA_LUCENCY = "/zaltavia/LucencyActivity";

    //主页
    public static final String ZALTAVIA_MAIN = "/zaltavia/MainActivity";
    //引导页
    public static final String ZALTAVIA_GUIDE = "/zaltavia/GuideNewActivity";


    /**
     * Several Wifi3 tools have up to three routes: a start path, a _RESULT path and a _FINISH
     * path, each distinct, so a flow that moves between them must use the constant with the
     * matching suffix.
     */
    public static final String ACTIVITY_WIFI3_WLJS = "/moduleCoreFindyr/Wifi3WljsActivity";
    public static final String ACTIVITY_WIFI3_WLJS_RESULT = "/moduleCoreFindyr/Wifi3WljsResultActivity";
    public static final String ACTIVITY_WIFI3_WLJS_FINISH = "/moduleCoreFindyr/Wifi3WljsFinishActivity";
    public static final String ACTIVITY_WIFI3_ZFAQ = "/moduleCoreFindyr/Wifi3ZfaqActivity";
    public static final String ACTIVITY_WIFI3_ZFAQ_FINISH = "/moduleCoreFindyr/Wifi3ZfaqFinishActivity";
    public static final String ACTIVITY_WIFI3_ZFAQ_RESULT = "/moduleCoreFindyr/Wifi3ZfaqResultActivity";
    public static final String ACTIVITY_WIFI3_NEARBY_WIFI = "/moduleCoreFindyr/Wifi3NearbyWifiActivity";
    public static final String ACTIVITY_WIFI3_SJJS = "/moduleCoreFindyr/Wifi3SjjsActivity";
    public static final String ACTIVITY_WIFI3_SJJS_FINISH = "/moduleCoreFindyr/Wifi3SjjsFinishActivity";
    public static final String ACTIVITY_WIFI3_FPJ = "/moduleCoreFindyr/Wifi3FpjActivity";
    public static final String ACTIVITY_WIFI3_FPJ_FINISH = "/moduleCoreFindyr/Wifi3FpjFinishActivity";
    public static final String ACTIVITY_WIFI3_FPJ_RESULT = "/moduleCoreFindyr/Wifi3FpjResultActivity";
    public static final String ACTIVITY_WIFI3_WLHD = "/moduleCoreFindyr/Wifi3WlhdActivity";
    public static final String ACTIVITY_WIFI3_WLHD_FINISH = "/moduleCoreFindyr/Wifi3WlhdFinishActivity";
    public static final String ACTIVITY_WIFI3_WLHD_JW = "/moduleCoreFindyr/Wifi3WlhdJwActivity";
    public static final String ACTIVITY_WIFI3_LLJK = "/moduleCoreFindyr/Wifi3LljkActivity";
    public static final String ACTIVITY_WIFI3_LLJK_RESULT = "/moduleCoreFindyr/Wifi3LljkResultActivity";
    public static final String ACTIVITY_WIFI3_LLJK_FINISH = "/moduleCoreFindyr/Wifi3LljkFinishActivity";
    public static final String ACTIVITY_WIFI3_EXCEPTION = "/moduleCoreFindyr/Wifi3ExceptionActivity";
    public static final String ACTIVITY_WIFI3_CWJC = "/moduleCoreFindyr/Wifi3CwjcActivity";
    public static final String ACTIVITY_WIFI3_CWJC_FINISH = "/moduleCoreFindyr/Wifi3CwjcFinishActivity";
    public static final String ACTIVITY_WIFI3_CWJC_RESULT = "/moduleCoreFindyr/Wifi3CwjcResultActivity";


    /**
     * These Wifi1 routes are activities, separate from the Wifi1 fragment routes above, and most
     * of them come in start and _FINISH pairs.
     */
    public static final String ACTIVITY_WIFI1_XHZQ = "/moduleCoreFindyr/Wifi1XhzqActivity";
    public static final String ACTIVITY_WIFI1_XHZQ_FINISH = "/moduleCoreFindyr/Wifi1XhzqFinishActivity";
    public static final String ACTIVITY_WIFI1_WLCS = "/moduleCoreFindyr/Wifi1WlcsActivity";
    public static final String ACTIVITY_WIFI1_WLJS = "/moduleCoreFindyr/Wifi1WljsActivity";
    public static final String ACTIVITY_WIFI1_WLJS_FINISH = "/moduleCoreFindyr/Wifi1WljsFinishActivity";
    public static final String ACTIVITY_WIFI1_AQJC = "/moduleCoreFindyr/Wifi1AqjcActivity";
    public static final String ACTIVITY_WIFI1_AQJC_FINISH = "/moduleCoreFindyr/Wifi1AqjcFinishActivity";
    public static final String ACTIVITY_WIFI1_AQJC_UN_PASS = "/moduleCoreFindyr/Wifi1XhzqUnPassActivity";
    public static final String ACTIVITY_WIFI1_BAOBIAO = "/moduleCoreFindyr/Wifi1BaobiaoActivity";
    public static final String ACTIVITY_WIFI1_BAOBIAO_FINISH = "/moduleCoreFindyr/Wifi1BaobiaoFinishActivity";

    /**
     * This route differs from ACTIVITY_WIFI1_BAOBIAO_FINISH only by the "1" in the destination
     * name, so the two constants open distinct screens.
     */
    public static final String ACTIVITY_WIFI1_BAOBIAO_FINISH1 = "/moduleCoreFindyr/Wifi1BaobiaoFinish1Activity";
    public static final String ACTIVITY_WIFI1_CWJC = "/moduleCoreFindyr/Wifi1CwjcActivity";
    public static final String ACTIVITY_WIFI1_CWJC_FINISH = "/moduleCoreFindyr/Wifi1CwjcFinishActivity";
    public static final String ACTIVITY_WIFI1_MKFCC = "/moduleCoreFindyr/Wifi1MkfccActivity";
    public static final String ACTIVITY_WIFI1_MKFCC_FINISH = "/moduleCoreFindyr/Wifi1MkfccFinishActivity";
    public static final String ACTIVITY_WIFI1_TTCC = "/moduleCoreFindyr/Wifi1TtccActivity";
    public static final String ACTIVITY_WIFI1_TTCC_FINISH = "/moduleCoreFindyr/Wifi1TtccFinishActivity";
    public static final String ACTIVITY_WIFI1_SJCS = "/moduleCoreFindyr/Wifi1SjcsActivity";
    public static final String ACTIVITY_WIFI1_SJCS_FINISH = "/moduleCoreFindyr/Wifi1SjcsFinishActivity";
    public static final String ACTIVITY_WIFI1_HD = "/moduleCoreFindyr/Wifi1HdActivity";

}
