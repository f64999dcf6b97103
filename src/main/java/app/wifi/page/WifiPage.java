/*
 * Enumerates page identifiers, each pairing a numeric id, consecutive from 165 to 176, with a
 * display name; from RECHARGE_MAIN2 on, the name is empty.
 */
package app.wifi.page;

public enum WifiPage {

    WIFI1_MAIN(165, "wifi1首页"),
    WIFI1_MINE(166, "wifi1个人中心"),
    WIFI1_WLCS(167, "wifi1网络测速"),
    WIFI1_HD(168, "wifi1耗电"),
    WIFI1_MINE2(169, "wifi1个人中心2"),
    RECHARGE_MAIN2(170, ""),
    RECHARGE_MAIN3(171, ""),
    WIFI3_MAIN(172, ""),
    WIFI4_MAIN(173, ""),
    WIFI4_TOOL_BOX(174, ""),
    WIFI5_MAIN(175, ""),
    WIFI6_MAIN(176, "");

    public int id;
    public String name;

    WifiPage(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
