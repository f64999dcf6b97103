package com.zaltavia.module_mine.data;

/** Answer of coinExchange: the coins used, the amount (yuan) credited, and the coins and balance left. */
public class ExchangeCoinsData {
    public BusData busData;

    public static class BusData {
        public int coin_num;
        public double amount;
        public long coin;
        public double balance;
    }
}
