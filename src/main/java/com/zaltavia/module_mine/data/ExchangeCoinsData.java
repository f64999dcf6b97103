package com.zaltavia.module_mine.data;

public class ExchangeCoinsData {
}
