package app.net.api;

import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;

import io.reactivex.Observable;

import k.y.i_2;
import k.y.o;

import okhttp3.RequestBody;

/**
 * All three calls share the same shape: a sign string plus a request body, posted to an absolute
 * URL.
 */
public interface AppApi {

    @o("http://api.backend.example/appUpdate/V2")
    Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>> checkUpdate(
            @i_2("sign") String sign,
            @k.y.a RequestBody body
    );

    @o("http://api.backend.example/config/app")
    Observable<RespDTO<BusDataDTO<NavigationData>>> getNavigation(
            @i_2("sign") String sign,
            @k.y.a RequestBody body
    );

    /**
     * Unlike the other two calls, this response carries the data directly, without a BusDataDTO
     * wrapper.
     */
    @o("http://api.backend.example/wechatAppId")
    Observable<RespDTO<WechatSecretData>> getWechatSecret(@i_2("sign") String sign,
                                                          @k.y.a RequestBody body);

}
