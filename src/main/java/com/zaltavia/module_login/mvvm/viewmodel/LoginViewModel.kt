/*
 * Runs three requests through the model (navigation config, WeChat binding and app update) and
 * hands each result to the UI as a one-shot event. Each call passes this view model to
 * doOnSubscribe and subscribes a DataObserver. The observer's onNext posts the response's busData
 * to the matching SingleLiveEvent. Because of the safe-call chain, a null mModel or a null event
 * makes the call or the post do nothing.
 */
package com.zaltavia.module_login.mvvm.viewmodel

import android.app.Application

import com.zaltavia.core.main.data.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_login.data.DeviceBindUserData
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.sp.SPUtils

import app.config.observer.DataObserver
import app.login.viewmodel.LoginViewModel2

class LoginViewModel(app: Application, model: LoginViewModel2?) :
    BaseViewModel<LoginViewModel2>(
        app, model
    ) {
    var loginEvent: SingleLiveEvent<LoginData.BusData>? = SingleLiveEvent()
    var wechatLoginEvent: SingleLiveEvent<LoginData.BusData>? = SingleLiveEvent()
    var deviceBindUserEvent: SingleLiveEvent<DeviceBindUserData.BusData>? = SingleLiveEvent()

    // 检查更新
    var updateVersionEvent: SingleLiveEvent<UpdateVersion2Data?>? = SingleLiveEvent()

    var navigationEvent: SingleLiveEvent<NavigationData?>? = SingleLiveEvent()

    fun loadNavigation() {
        mModel?.fetchNavigation()?.doOnSubscribe(this)?.subscribe(object :
            DataObserver<RespDTO<BusDataDTO<NavigationData>>>() {
            override fun onNext(rto: RespDTO<BusDataDTO<NavigationData>>) {
                // The view section is serialised to a JSON string for ConfigManager, and four
                // flags go to SPUtils under fixed keys. All of these writes happen before
                // navigationEvent is posted, so observers that read them afterwards see the new
                // values.
                ConfigManager.setConfig_navigation(GsonUtil.GsonString(rto.data.busData.view))
                SPUtils.getInstance().put("key_config_navigation_first_open", rto.data.busData.first_open)
                SPUtils.getInstance().put("key_config_navigation_mine_publish", rto.data.busData.open_create_task)
                SPUtils.getInstance().put("key_open_fudai", rto.data.busData.fudai)
                SPUtils.getInstance().put("key_dialog_invitation", rto.data.busData.invite)
                navigationEvent?.postValue(rto.data.busData)
            }
        })
    }

    fun loginWithWechat(
        open_id: String,
        nickname: String,
        headimgurl: String,
        sex: Int,
        union_id: String,
        system_info: String,
        apps: ArrayList<String>
    ) {
        // The arguments are packed into BindWechatCodeReq in the same order they are received.
        // Unlike the other two requests, this observer is constructed with the view model and
        // true.
        mModel?.bindWechat(
            BindWechatCodeReq(
                open_id,
                nickname,
                headimgurl,
                sex,
                union_id,
                system_info,
                apps
            )
        )?.doOnSubscribe(this)?.subscribe(object :
            DataObserver<RespDTO<LoginData>>(this, true) {
            override fun onNext(t: RespDTO<LoginData>) {
                // The login result goes to wechatLoginEvent, not loginEvent.
                wechatLoginEvent?.postValue(t.data.busData)
            }
        })
    }

    /**
     * 检查更新
     */
    fun loadUpdateVersion() {
        mModel?.fetchAppUpdate()?.doOnSubscribe(this)?.subscribe(object :
            DataObserver<RespDTO<BusDataDTO<UpdateVersion2Data>>>() {
            override fun onNext(rto: RespDTO<BusDataDTO<UpdateVersion2Data>>) {
                // updateVersionEvent is typed to accept a null UpdateVersion2Data, so busData is
                // posted as it is.
                updateVersionEvent?.postValue(rto.data.busData)
            }
        })
    }
}
