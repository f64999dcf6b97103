package api

import com.zaltavia.frame.api.dto.RespDTO

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import okhttp3.RequestBody

interface BindApi {
    /**
     * 绑定微信: the web bridge's bindWxByReq, on the endpoint that CommonService.bindWxCode binds through
     */
    @POST("http://user.api.service.example/autoloadAndBind")
    fun bindWx(@Header("sign") sign: String?, @Body data: RequestBody?): Observable<RespDTO<Any>>
}
