package com.zaltavia.frame.api.bean;

/**
 * Answer of appUpdate/V2; ip_limit switches the app to skin mode.
 */
public class UpdateVersion2Data {
    private boolean ip_limit;

    public boolean getIp_limit() {
        return ip_limit;
    }
}
