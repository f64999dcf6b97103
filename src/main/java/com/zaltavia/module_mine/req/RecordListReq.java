package com.zaltavia.module_mine.req;

public class RecordListReq {
}
