package app.login.api

import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_login.data.LoginData

import io.reactivex.Observable

import k.y.a
import k.y.i_2
import k.y.o

import okhttp3.RequestBody

interface LoginApi {
    /**
     * 获取导航配置
     */
    @o("http://user.api.service.example/config/app")
    fun fetchNavigationConfig(@i_2("sign") sign: String?, @a data: RequestBody?): Observable<RespDTO<BusDataDTO<NavigationData>>>

    /**
     * 微信授权绑定
     */
    @o("http://user.api.service.example/loginByUnionId")
    fun loginByUnionId(@i_2("sign") sign: String?, @a data: RequestBody?): Observable<RespDTO<LoginData>>

    /**
     * 检查app升级
     */
    @o("http://user.api.service.example/appUpdate/V2")
    fun checkAppUpdate(@i_2("sign") sign: String?, @a data: RequestBody?): Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>>
}
