/*
 * Home view model that loads the user's base info and the version-update data through the model,
 * and hands each result to the screen as a one-shot event. Each request method builds an Rx chain
 * on mModel, registers the subscription through doOnSubscribe(this), and posts only the busData
 * part of a successful response. Refresh is enabled, but refreshData is empty, so a refresh loads
 * nothing by itself.
 */
package com.zaltavia.module_findyr.mvvm.viewmodel

import android.app.Application
import app.config.observer.DataObserver
import app.viewmodel.ApiViewModel
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel

/**
 * The model is nullable; every request uses safe calls and is skipped when it is null.
 */
class HomeViewModel(application: Application, model: ApiViewModel?) :
    BaseRefreshViewModel<Any, ApiViewModel>(application, model) {

    //用户信息
    var userInfoEvent = SingleLiveEvent<UserBaseInfoRsp.BusData>()
    //版本更新
    val updateVersionEvent = SingleLiveEvent<UpdateVersionData.BusData>()

    /**
     * 判断是否开启刷新
     */
    override fun enableRefresh(): Boolean {
        return true
    }

    /*
  用户信息
 */
    fun requestUserInfo() {
        // With a null mModel the chain stops here: no request is made and userInfoEvent never
        // fires.
        mModel?.getUserBaseInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : DataObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    // t.data is read without a null check, so the response is expected to carry
                    // data whenever onNext runs.
                    userInfoEvent.postValue(t.data.busData)
                }
            })
    }

    //版本更新
    fun requestUpdateVersion() {
        // Same pattern as requestUserInfo: nothing happens when mModel is null.
        mModel?.getUpdateVersion()?.doOnSubscribe(this)
            ?.subscribe(object : DataObserver<RespDTO<UpdateVersionData>>() {
                override fun onNext(t: RespDTO<UpdateVersionData>) {
                    // Only busData is passed on; the rest of the response is dropped.
                    updateVersionEvent.postValue(t.data.busData)
                }
            })
    }


    /**
     * Left empty, so pulling to refresh fetches nothing; the screen must call the request methods
     * itself.
     */
    override fun refreshData() {

    }

    /**
     * 网络数据更新成功
     */
    override fun onRefreshSuccess() {
        // Keeps the base class handling; nothing is added here.
        super.onRefreshSuccess()

    }


    /**
     * 网络数据更新失败
     */
    override fun onRefreshFail() {
        // Keeps the base class handling; nothing is added here.
        super.onRefreshFail()

    }


}
