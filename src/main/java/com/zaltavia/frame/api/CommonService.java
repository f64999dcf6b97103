/*
 * Declares the Retrofit endpoints the app calls: config fetches, real-name and SMS steps, reward
 * and Wi-Fi actions, user info, logout, update checks, and count and report uploads. Each method
 * is a POST that takes a "sign" header and a ready-made RequestBody, and returns an RxJava
 * Observable of RespDTO; some wrap the payload in a further BusDataDTO. Every path is an absolute
 * URL, so Retrofit uses it in place of the client's base URL.
 */
package com.zaltavia.frame.api;

import com.zaltavia.frame.api.bean.BindWechatCodeData;
import com.zaltavia.frame.api.bean.GromoreAwardConfigData;
import com.zaltavia.frame.api.bean.SkinAwardData;
import com.zaltavia.frame.api.bean.SkinConfigData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.bean.WifiIndexData;
import com.zaltavia.frame.api.bean.WifiVideoData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.AdGromoreConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface CommonService {
    /**
     * md5Params is sent as the sign header exactly as given, and params as the raw body. Computing
     * the signature and building the JSON body is up to the caller.
     */
    @POST("http://user.api.service.example/uploadFail")
    Observable<RespDTO<BusDataDTO<Object>>> uploadFail(@Header("sign") String md5Params, @Body RequestBody params);


    /**
     * realName and realNameForMarket take and return the same types, so only the path tells them
     * apart.
     */
    @POST("http://user.api.service.example/realName")
    Observable<RespDTO<Object>> jmRealName(@Header("sign") String md5Params, @Body RequestBody params);

    @POST("http://user.api.service.example/realNameForMarket")
    Observable<RespDTO<Object>> realNameForMarket(@Header("sign") String md5Params, @Body RequestBody params);

    @POST("http://user.api.service.example/sendSmsToRealName")
    Observable<RespDTO<Object>> jmSendSms(@Header("sign") String md5Params, @Body RequestBody params);

    /**
     * Skin and gromore config come back as their beans directly inside RespDTO. Endpoints such as
     * bindWxCode and getGromoreAwardConfig add a BusDataDTO layer, so callers reach the payload
     * through a different number of levels.
     */
    @POST("http://user.api.service.example/config/skin/home")
    Observable<RespDTO<SkinConfigData>> getSkinHomeConfig(@Header("sign") String md5Params, @Body RequestBody params);

    @POST("http://user.api.service.example/config/gromoreAd")
    Observable<RespDTO<AdGromoreConfigData>> getGromoreAdConfig(@Header("sign") String md5Params, @Body RequestBody params);

    @POST("http://user.api.service.example/reward/v2/completeGromoreReward ")
    Observable<RespDTO<SkinAwardData>> completeGromoreAward(@Header("sign") String md5Params, @Body RequestBody params);


    /**
     * getAdConfig and getAdConfig2 are separate endpoints with separate result beans, so a change
     * to one does not affect the other.
     */
    @POST("http://user.api.service.example/config/ad")
    Observable<RespDTO<AdConfigData>> getAdConfig(@Header("sign") String md5Params, @Body RequestBody params);

    @POST("http://user.api.service.example/config/adSettingV2")
    Observable<RespDTO<AdConfig2Data>> getAdConfig2(@Header("sign") String md5Params, @Body RequestBody params);

    @POST("http://user.api.service.example/config/introduce/android")
    Observable<RespDTO<QQConfigData>> getQQ(@Header("sign") String md5Params, @Body RequestBody params);

    @POST("http://user.api.service.example/config/otherConfig")
    Observable<RespDTO<OtherConfigData>> getOtherConfig(@Header("sign") String md5Params, @Body RequestBody params);

    @POST("http://user.api.service.example/autoloadAndBind")
    Observable<RespDTO<BusDataDTO<BindWechatCodeData>>> bindWxCode(@Header("sign") String md5Params, @Body RequestBody params);

    /**
     * The return type is the raw RespDTO, so no payload type is fixed for callers; this applies to
     * every count upload and to uploadOaid as well.
     */
    @POST("http://user.api.service.example/reportAction")
    Observable<RespDTO> reportAction(@Header("sign") String md5Params, @Body RequestBody params);


    /**
     * The result is wrapped in BusDataDTO, one level deeper than getGromoreAdConfig's result.
     */
    @POST("http://user.api.service.example/reward/v2/todayCanGromore")
    Observable<RespDTO<BusDataDTO<GromoreAwardConfigData>>> getGromoreAwardConfig(@Header("sign") String md5Params, @Body RequestBody params);

    //Wi-Fi主页
    @POST("http://user.api.service.example/wifi/index")
    Observable<RespDTO<BusDataDTO<WifiIndexData>>> getWifiIndex(@Header("sign") String md5Params, @Body RequestBody params);

    //Wi-Fi主页（未登录）
    @POST("http://user.api.service.example/wifi/indexNoLogin")
    Observable<RespDTO<BusDataDTO<WifiIndexData>>> getWifiIndexNoLogin(@Header("sign") String md5Params, @Body RequestBody params);

    //Wi-Fi领取奖励
    @POST("http://user.api.service.example/wifi/complete")
    Observable<RespDTO<BusDataDTO<WifiVideoData>>> getWifiVideo(@Header("sign") String md5Params, @Body RequestBody params);


    //退出登录
    @POST("http://user.api.service.example/logout")
    Observable<RespDTO<UserBaseInfoRsp>> logout(@Header("sign") String md5Params, @Body RequestBody params);

    //用户基本信息
    @POST("http://user.api.service.example/userInfo")
    Observable<RespDTO<UserBaseInfoRsp>> getUserBaseInfo(@Header("sign") String md5Params, @Body RequestBody params);


    /*********************************** count ************************************************/

    //GM数据上报
    @POST("http://user.api.service.example/count/countGromoreComplete")
    Observable<RespDTO> reportGromoreAdComplete(@Header("sign") String md5Params, @Body RequestBody params);

    //GM数据上报-按OAID
    @POST("http://user.api.service.example/countGromoreCompleteByOaid")
    Observable<RespDTO> reportGromoreAdCompleteByOaid(@Header("sign") String md5Params, @Body RequestBody params);

    //GM提现数据上报
    @POST("http://user.api.service.example/count/withdrawalGromoreComplete")
    Observable<RespDTO> reportWithdrawAdGromoreComplete(@Header("sign") String md5Params, @Body RequestBody params);

    //广告上报
    @POST("http://user.api.service.example/count/adComplete")
    Observable<RespDTO> reprotAdComplete(@Header("sign") String md5Params, @Body RequestBody params);

    //启动上报
    @POST("http://user.api.service.example/count/app_open")
    Observable<RespDTO> reprotAppOpen(@Header("sign") String md5Params, @Body RequestBody params);

    //检查更新
    @POST("http://user.api.service.example/appUpdate")
    Observable<RespDTO<UpdateVersionData>> updateVersion(@Header("sign") String md5Params, @Body RequestBody params);


    /**
     * Like reportAction and the count uploads, it returns a raw RespDTO, so only the envelope has
     * a known shape.
     */
    @POST("http://user.api.service.example/uploadOaid")
    Observable<RespDTO> uploadOaid(@Header("sign") String md5Params, @Body RequestBody params);
}
