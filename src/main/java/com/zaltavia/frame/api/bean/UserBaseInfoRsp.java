/*
 * Carries only the user's nickname, inside busData, which is null when the answer has no busData.
 */
package com.zaltavia.frame.api.bean;

/**
 * Logged-in user's base info (userInfo).
 */
public class UserBaseInfoRsp {
    private BusData busData;

    public BusData getBusData() {
        return busData;
    }

    public static class BusData {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
