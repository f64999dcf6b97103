package com.zaltavia.frame.api.bean;

/**
 * Reward granted after a rewarded video (wifi/complete).
 */
public class WifiVideoData {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
