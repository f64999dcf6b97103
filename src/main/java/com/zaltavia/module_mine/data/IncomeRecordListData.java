package com.zaltavia.module_mine.data;

import java.util.List;

/** One page of coin or balance records (coinDetail, balanceDetail). */
public class IncomeRecordListData {
    public BusData busData;

    public static class BusData {
        public List<Record> list;
    }

    public static class Record {
        public String title;
        public String num;
        public String create_time;
    }
}
