/*
 * Runs the splash-screen startup loads. Navigation config comes first; once it arrives, ad config,
 * QQ config and other config start, and gromore config and then the WeChat secret follow the ad
 * config. A separate update-version check runs alongside. Each request posts its payload to its
 * own public single-shot event, and the navigation and gromore steps also save settings to SPUtils
 * or ConfigManager for later screens. Each onNext starts the next step, so a request that never
 * delivers stops everything after it in its branch. A Handler turns message codes into level
 * values on levelEvent.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zaltavia.module_login.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.QQReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.GsonUtil;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.AdGromoreConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;
import com.zaltavia.utils.sp.SPUtils;

import app.modules.core.main.mvvm.model.SplashRepository;
import app.config.observer.DataObserver;
import app.report.ReportManager;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class SplashViewModel extends BaseViewModel<SplashRepository> {

    public SplashViewModel(@NonNull Application application, SplashRepository repository) {
        super(application, repository);
    }

    public static String TAG = "SplashViewModel";

    public SingleLiveEvent<LoginData> loginEvent = new SingleLiveEvent<>();

    /**
     * In this class it is posted only from messageHandler, with the values 1, 0 or 3.
     */
    public SingleLiveEvent<Integer> levelEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<WechatSecretData.BusData> wechatSecretEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<ArrayList<AdConfigData.BusData>> adConfigEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<ArrayList<AdConfig2Data.BusData>> adConfig2Event = new SingleLiveEvent<>();

    public SingleLiveEvent<ArrayList<AdGromoreConfigData.BusData>> adGromoreConfigEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<OtherConfigData.BusData> otherConfigEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<QQConfigData.BusData> qqConfigEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<UpdateVersion2Data> updateVersion2Event = new SingleLiveEvent<>();

    /**
     * The code values do not equal the levels they produce. The handler maps 1000 to 1, 1002 to 0
     * and 1004 to 3.
     */
    private static final int MSG_SET_LEVEL_1 = 1000;

    private static final int MSG_SET_LEVEL_0 = 1002;

    private static final int MSG_SET_LEVEL_3 = 1004;

    // Maps each message code to the level value posted to levelEvent
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message whose what matches none of the three codes falls through without posting
            // anything.
            switch (msg.what) {
                case MSG_SET_LEVEL_1:
                    levelEvent.postValue(1);
                    break;
                case MSG_SET_LEVEL_0:
                    levelEvent.postValue(0);
                    break;
                case MSG_SET_LEVEL_3:
                    levelEvent.postValue(3);
                    break;
            }

            // Returning false lets the Handler's own handleMessage run afterwards. For a plain
            // Handler built from a callback, that method does nothing.
            return false;
        }
    });


    /**
     * Starts the navigation-config chain (then ad, gromore and WeChat config) and the V2 update
     * check; either end reaches the splash ad.
     */
    public void loadConfig() {
        // Neither call waits for the other, so the update-version event and the config events can
        // arrive in either order.
        loadNavigationConfig();
        loadUpdateVersion2();
    }

    public void loadAdConfig2() {
        mModel.getAdConfig2()
                .doOnSubscribe(this)
                .subscribe(new DataObserver<RespDTO<AdConfig2Data>>() {
                    @Override
                    public void onNext(RespDTO<AdConfig2Data> dto) {

                        SplashViewModel.this.adConfig2Event.postValue(dto.data.getBusData());

                        // The gromore request starts only after the V2 ad config has been
                        // delivered and posted.
                        SplashViewModel.this.loadGromoreConfig();
                    }
                });
    }

    public void loadGromoreConfig() {
        mModel.getGromoreAdConfig()
                .doOnSubscribe(this)
                .subscribe(new DataObserver<RespDTO<AdGromoreConfigData>>() {
                    @Override
                    public void onNext(RespDTO<AdGromoreConfigData> dto) {

                        SplashViewModel.this.adGromoreConfigEvent.postValue(dto.data.getBusData());

                        // The same gromore data is also saved as JSON under "ad_gromore", so it
                        // can be read later without this event. The event is posted before the
                        // save.
                        SPUtils.getInstance().put("ad_gromore", GsonUtil.GsonString(dto.data.getBusData()));

                        // The WeChat secret is the last link in the ad-config branch, so it loads
                        // only after both ad config and gromore config have arrived.
                        SplashViewModel.this.loadWechatSecret();
                    }
                });
    }

    public void loadNavigationConfig() {
        mModel.getNavigation()
                .doOnSubscribe(this)
                .subscribe(new DataObserver<RespDTO<BusDataDTO<NavigationData>>>() {
                    @Override
                    public void onNext(@NotNull RespDTO<BusDataDTO<NavigationData>> res) {

                        // The app-open report fires only when a navigation response is delivered,
                        // not when loadConfig starts.
                        ReportManager.reportAppOpen();

                        // The view part is stored as a JSON string in ConfigManager, while each
                        // flag below goes to SPUtils under its own key.
                        ConfigManager.INSTANCE.setConfig_navigation(GsonUtil.GsonString(res.data.busData.getView()));

                        SPUtils.getInstance().put("key_config_navigation_first_open", res.data.busData.getFirst_open());

                        SPUtils.getInstance().put("key_config_navigation_mine_publish", res.data.busData.getOpen_create_task());

                        SPUtils.getInstance().put("key_open_fudai", res.data.busData.getFudai());

                        SPUtils.getInstance().put("key_dialog_invitation", res.data.busData.getInvite());

                        SPUtils.getInstance().put("key_open_real_name", res.data.busData.getReal_name());

                        SPUtils.getInstance().put("key_withdrawal_type", res.data.busData.getWithdrawalType());

                        // These three requests start together. Only the ad-config branch goes on
                        // to gromore and WeChat; QQ and other config end at their own events.
                        SplashViewModel.this.loadAdConfig2();

                        SplashViewModel.this.loadQQConfig();

                        SplashViewModel.this.loadOtherConfig();
                    }
                });
    }

    public void loadOtherConfig() {
        mModel.getOtherConfig()
                .doOnSubscribe(this)
                .subscribe(new DataObserver<RespDTO<OtherConfigData>>() {
                    @Override
                    public void onNext(RespDTO<OtherConfigData> dto) {
                        otherConfigEvent.postValue(dto.data.getBusData());
                    }
                });
    }

    public void loadQQConfig() {
        // The QQ request body is built from the app id held in ConfigManager at call time.
        mModel.getQQ(new QQReq(ConfigManager.INSTANCE.getAppId()))
                .doOnSubscribe(this)
                .subscribe(new DataObserver<RespDTO<QQConfigData>>() {
                    @Override
                    public void onNext(RespDTO<QQConfigData> dto) {
                        qqConfigEvent.postValue(dto.data.getBusData());
                    }
                });
    }


    public void loadWechatSecret() {
        mModel.getWechatSecret()
                .doOnSubscribe(this)
                .subscribe(new DataObserver<RespDTO<WechatSecretData>>() {
                    @Override
                    public void onNext(RespDTO<WechatSecretData> dto) {
                        wechatSecretEvent.postValue(dto.data.getBusData());
                    }
                });
    }

    public void loadUpdateVersion2() {
        mModel.getUpdateVersion2()
                .doOnSubscribe(this)
                .subscribe(new DataObserver<RespDTO<BusDataDTO<UpdateVersion2Data>>>() {
                    @Override
                    public void onNext(@NotNull RespDTO<BusDataDTO<UpdateVersion2Data>> res) {
                        // res.data is a BusDataDTO, and its busData is posted as is, without
                        // further unwrapping.
                        updateVersion2Event.postValue(res.data.getBusData());
                    }
                });
    }
}
