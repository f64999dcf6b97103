package com.zaltavia.module_login.data;

/**
 * Whether this device is already bound to a user, and that user's avatar.
 */
public class DeviceBindUserData {
    public BusData busData;

    public static class BusData {
        public boolean has;
        public String headimgurl;
    }
}
