/*
 * Builds the splash screen's start-up configuration requests through one helper, call: it turns
 * the request object, or null, into a JSON body with RetrofitManager.getParams, signs it, passes
 * signature and body to a service method, and applies the shared scheduler and exception
 * transformers. Each public method names only its request and its endpoint.
 */
package app.modules.core.main.mvvm.model

import android.app.Application
import app.config.mvvm.viewmodel.BaseViewModel2
import app.net.api.AppApi
import com.zaltavia.core.main.data.NavigationData
import com.zaltavia.core.main.data.WechatSecretData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.QQReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.bean.OtherConfigData
import com.zaltavia.utils.bean.QQConfigData
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/** The start-up configuration calls of the splash screen; each body is signed like every other call. */
class SplashRepository(application: Application?) : BaseViewModel2(application) {

    /**
     * Both services are created once per repository, from the Retrofit instance RetrofitManager
     * holds at that moment.
     */
    private val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    private val appApi = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)

    /**
     * send is a service method taking the signature then the body; a 25-character body is signed
     * as the MD5 of its text followed by "25".
     */
    private fun <T> call(req: Any?, send: (String, RequestBody) -> Observable<T>): Observable<T> {
        val data = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data)
        return send(MD5Coder.encode(data + data.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun getAdConfig2(): Observable<RespDTO<AdConfig2Data>> = call(null, service::getAdConfig2)

    fun getGromoreAdConfig(): Observable<RespDTO<AdGromoreConfigData>> = call(null, service::getGromoreAdConfig)

    /**
     * Goes to AppApi, as do getWechatSecret and getUpdateVersion2; the other calls here use
     * CommonService.
     */
    fun getNavigation(): Observable<RespDTO<BusDataDTO<NavigationData>>> = call(null, appApi::getNavigation)

    fun getOtherConfig(): Observable<RespDTO<OtherConfigData>> = call(null, service::getOtherConfig)

    /**
     * The only call here that sends a request object instead of null.
     */
    fun getQQ(req: QQReq): Observable<RespDTO<QQConfigData>> = call(req, service::getQQ)

    fun getWechatSecret(): Observable<RespDTO<WechatSecretData>> = call(null, appApi::getWechatSecret)

    fun getUpdateVersion2(): Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>> = call(null, appApi::checkUpdate)
}
