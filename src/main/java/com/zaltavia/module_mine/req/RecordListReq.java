package com.zaltavia.module_mine.req;

/** One page of records: page from 1, limit lines a page (balanceDetail, coinDetail). */
public class RecordListReq {
    public int page;
    public int limit;

    public RecordListReq(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }
}
