/*
 * Retrofit interface for three POST calls whose absolute URLs bypass any base URL set on the
 * Retrofit instance. Each takes a sign header plus a prebuilt RequestBody and emits an RxJava
 * Observable of a RespDTO envelope. checkUpdate and getNavigation nest their data in BusDataDTO,
 * while getWechatSecret does not.
 */
package app.net.api;

import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface AppApi {

    @POST("http://api.backend.example/appUpdate/V2")
    Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>> checkUpdate(
            @Header("sign") String sign,
            @retrofit2.http.Body RequestBody body
    );

    @POST("http://api.backend.example/config/app")
    Observable<RespDTO<BusDataDTO<NavigationData>>> getNavigation(
            @Header("sign") String sign,
            @retrofit2.http.Body RequestBody body
    );

    @POST("http://api.backend.example/wechatAppId")
    Observable<RespDTO<WechatSecretData>> getWechatSecret(@Header("sign") String sign,
                                                          @retrofit2.http.Body RequestBody body);

}
