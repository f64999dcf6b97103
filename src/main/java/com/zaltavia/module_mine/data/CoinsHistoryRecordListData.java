package com.zaltavia.module_mine.data;

import java.util.List;

/** Answer of coinExchangeHistory: the exchanges, newest first. */
public class CoinsHistoryRecordListData {
    public BusData busData;

    public static class BusData {
        public List<Record> list;
    }

    public static class Record {
        public int coin_num;
        public double amount;
    }
}
