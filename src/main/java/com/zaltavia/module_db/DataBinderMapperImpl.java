package com.zaltavia.module_db;

/** Data-binding mapper of this module, which has no binding layouts. */
public class DataBinderMapperImpl extends com.zaltavia.frame.common.DataBinderMapperImpl {
}
