package com.zaltavia.frame.api.bean;

/**
 * Wi-Fi home page state (wifi/index, wifi/indexNoLogin): reward bubble switches and the balance.
 */
public class WifiIndexData {
    public boolean ad_open;
    public boolean bubble_open;
    public boolean hasWithdrawal;
    public double balance;
    private String withdrawalAmount;

    public String getWithdrawalAmount() {
        return withdrawalAmount;
    }
}
