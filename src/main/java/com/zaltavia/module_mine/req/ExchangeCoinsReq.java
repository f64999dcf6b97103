package com.zaltavia.module_mine.req;

/** The coins to turn into balance (coinExchange). */
public class ExchangeCoinsReq {
    public int coin;

    public ExchangeCoinsReq(int coin) {
        this.coin = coin;
    }
}
