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

import k.y.a;
import k.y.i_2;
import k.y.o;

import okhttp3.RequestBody;

public interface CommonService {
    @o("http://user.api.service.example/uploadFail")
    Observable<RespDTO<BusDataDTO<Object>>> uploadFail(@i_2("sign") String md5Params, @a RequestBody params);


    @o("http://user.api.service.example/realName")
    Observable<RespDTO<Object>> jmRealName(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/realNameForMarket")
    Observable<RespDTO<Object>> realNameForMarket(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/sendSmsToRealName")
    Observable<RespDTO<Object>> jmSendSms(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/config/skin/home")
    Observable<RespDTO<SkinConfigData>> getSkinHomeConfig(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/config/gromoreAd")
    Observable<RespDTO<AdGromoreConfigData>> getGromoreAdConfig(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/reward/v2/completeGromoreReward ")
    Observable<RespDTO<SkinAwardData>> completeGromoreAward(@i_2("sign") String md5Params, @a RequestBody params);


    @o("http://user.api.service.example/config/ad")
    Observable<RespDTO<AdConfigData>> getAdConfig(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/config/adSettingV2")
    Observable<RespDTO<AdConfig2Data>> getAdConfig2(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/config/introduce/android")
    Observable<RespDTO<QQConfigData>> getQQ(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/config/otherConfig")
    Observable<RespDTO<OtherConfigData>> getOtherConfig(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/autoloadAndBind")
    Observable<RespDTO<BusDataDTO<BindWechatCodeData>>> bindWxCode(@i_2("sign") String md5Params, @a RequestBody params);

    @o("http://user.api.service.example/reportAction")
    Observable<RespDTO> reportAction(@i_2("sign") String md5Params, @a RequestBody params);


    @o("http://user.api.service.example/reward/v2/todayCanGromore")
    Observable<RespDTO<BusDataDTO<GromoreAwardConfigData>>> getGromoreAwardConfig(@i_2("sign") String md5Params, @a RequestBody params);

    //Wi-Fi主页
    @o("http://user.api.service.example/wifi/index")
    Observable<RespDTO<BusDataDTO<WifiIndexData>>> getWifiIndex(@i_2("sign") String md5Params, @a RequestBody params);

    //Wi-Fi主页（未登录）
    @o("http://user.api.service.example/wifi/indexNoLogin")
    Observable<RespDTO<BusDataDTO<WifiIndexData>>> getWifiIndexNoLogin(@i_2("sign") String md5Params, @a RequestBody params);

    //Wi-Fi领取奖励
    @o("http://user.api.service.example/wifi/complete")
    Observable<RespDTO<BusDataDTO<WifiVideoData>>> getWifiVideo(@i_2("sign") String md5Params, @a RequestBody params);


    //退出登录
    @o("http://user.api.service.example/logout")
    Observable<RespDTO<UserBaseInfoRsp>> logout(@i_2("sign") String md5Params, @a RequestBody params);

    //用户基本信息
    @o("http://user.api.service.example/userInfo")
    Observable<RespDTO<UserBaseInfoRsp>> getUserBaseInfo(@i_2("sign") String md5Params, @a RequestBody params);


    /*********************************** count ************************************************/

    //GM数据上报
    @o("http://user.api.service.example/count/countGromoreComplete")
    Observable<RespDTO> reportGromoreAdComplete(@i_2("sign") String md5Params, @a RequestBody params);

    //GM数据上报-按OAID
    @o("http://user.api.service.example/countGromoreCompleteByOaid")
    Observable<RespDTO> reportGromoreAdCompleteByOaid(@i_2("sign") String md5Params, @a RequestBody params);

    //GM提现数据上报
    @o("http://user.api.service.example/count/withdrawalGromoreComplete")
    Observable<RespDTO> reportWithdrawAdGromoreComplete(@i_2("sign") String md5Params, @a RequestBody params);

    //广告上报
    @o("http://user.api.service.example/count/adComplete")
    Observable<RespDTO> reprotAdComplete(@i_2("sign") String md5Params, @a RequestBody params);

    //启动上报
    @o("http://user.api.service.example/count/app_open")
    Observable<RespDTO> reprotAppOpen(@i_2("sign") String md5Params, @a RequestBody params);

    //检查更新
    @o("http://user.api.service.example/appUpdate")
    Observable<RespDTO<UpdateVersionData>> updateVersion(@i_2("sign") String md5Params, @a RequestBody params);


    @o("http://user.api.service.example/uploadOaid")
    Observable<RespDTO> uploadOaid(@i_2("sign") String md5Params, @a RequestBody params);
}
