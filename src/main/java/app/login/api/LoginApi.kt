/*
 * Declares three Retrofit POST calls for navigation config, WeChat union-id login and app update
 * checks. Each call takes a "sign" header and a prebuilt request body, and returns an RxJava
 * Observable wrapped in RespDTO.
 */
package app.login.api

import com.zaltavia.core.main.data.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_login.data.LoginData

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import okhttp3.RequestBody

/**
 * Every path is an absolute URL, so Retrofit sends these requests there whatever base URL the
 * creating Retrofit instance has.
 */
interface LoginApi {
    /**
     * 获取导航配置
     */
    @POST("http://user.api.service.example/config/app")
    fun fetchNavigationConfig(@Header("sign") sign: String?, @Body data: RequestBody?): Observable<RespDTO<BusDataDTO<NavigationData>>>

    /**
     * 微信授权绑定
     */
    @POST("http://user.api.service.example/loginByUnionId")
    fun loginByUnionId(@Header("sign") sign: String?, @Body data: RequestBody?): Observable<RespDTO<LoginData>>

    /**
     * 检查app升级
     */
    @POST("http://user.api.service.example/appUpdate/V2")
    fun checkAppUpdate(@Header("sign") sign: String?, @Body data: RequestBody?): Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>>
}
