/*
 * View model built on ApiViewModel2 with both pull-to-refresh and load-more switched on.
 * refreshData is empty, so neither gesture loads data here.
 */
package com.zaltavia.module_findyr.mvvm.viewmodel

import android.app.Application
import app.viewmodel.ApiViewModel2
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel

class HomeZbViewModel(application: Application, model: ApiViewModel2?) :
    BaseRefreshViewModel<Any, ApiViewModel2>(application, model) {

    /**
     * 判断是否开启加载更多
     */
    override fun enableLoadMore(): Boolean {
        return true
    }

    /**
     * 判断是否开启刷新
     */
    override fun enableRefresh(): Boolean {
        return true
    }
    override fun refreshData() {

    }
}
