/*
 * Builds signed JSON request bodies and turns them into LoginApi Observables with thread and error
 * transformers applied. Nothing is sent until the caller subscribes. Each method follows the same
 * steps: get the parameter string from RetrofitManager, wrap it as a JSON body, sign it, call the
 * API and compose the transformers.
 */
package app.login.viewmodel

import android.app.Application

import app.config.mvvm.viewmodel.BaseViewModel2

import app.login.api.LoginApi

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.core.main.data.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

class LoginViewModel2(application: Application?) : BaseViewModel2(application) {

    /**
     * The Retrofit proxy is created once, when the view model is constructed. Because the property
     * is a nullable var, every method uses safe calls and returns null if it has been set to null.
     */
    var api:LoginApi? = RetrofitManager.getInstance().getmRetrofit().create(LoginApi::class.java)

    /**
     * 获取导航配置信息
     */
    fun fetchNavigation(): Observable<RespDTO<BusDataDTO<NavigationData>>>? {
        val data = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),data )
        // The signature is the MD5 of the parameter string with its own length appended. For
        // example, a 10-character string "abcdefghij" is hashed as "abcdefghij10". The same string
        // goes into the body, so the body and the signature always match.
        val sign =MD5Coder.encode(data + data.length)

        // The scheduler transformer is applied first and the exception transformer second, and
        // both come from RxAdapter.
        return api?.fetchNavigationConfig(sign,body)?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取绑定微信
     */
    fun bindWechat(req:BindWechatCodeReq): Observable<RespDTO<LoginData>>? {
        // Here the request object is passed into getParams, unlike the other two methods, which
        // pass null.
        val data = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),data )
        val sign =MD5Coder.encode(data + data.length)

        return api?.loginByUnionId(sign,body )?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 检查app升级
     */
    fun fetchAppUpdate(): Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>>? {
        val data = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),data )
        val sign =MD5Coder.encode(data + data.length)

        return api?.checkAppUpdate(sign,body)?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())
    }
}
