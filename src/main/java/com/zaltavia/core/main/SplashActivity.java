/*
 * Runs the splash screen: on first launch it shows a privacy dialog, and once that is accepted it
 * runs a loading progress timer, asks SplashViewModel for remote config, and shows a splash ad
 * before routing to the main screen. Observers registered in initViewObservable react to the
 * config events that loadConfig triggers, and the WeChat and update-version events each start
 * loadSplashAd. The ad callbacks, the skip button and two RxJava interval timers share retryCount
 * and two Disposable fields. The first close, failure or skip reloads the ad once, and later ones
 * leave the screen.
 */
package com.zaltavia.core.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.umeng.socialize.PlatformConfig;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.SplashViewModel;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.utils.StatusBarUtils;
import com.zaltavia.utils.sp.SPUtils;

import app.ad.config.AdConfigSaver;
import ad.gromore.SplashAdLoader;
import app.module.common.base.dialog.PrivacyDialogHelper;
import app.config.router.ActivityNavigator;
import adconfig.AdConfig;
import adconfig.SplashViewHelper;
import app.init.AppInitializer;

import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(name = "", path = "/zaltavia/SplashActivity")
public class SplashActivity extends BaseMvvmActivity<ViewDataBinding, SplashViewModel> {
    /**
     * Number of one-second ticks in the skip countdown, so the label counts 4, 3, 2, 1 before
     * navigating.
     */
    private static final long SKIP_SECONDS = 4;
    /**
     * Number of one-second ticks in the loading timer; the progress bar is set to 1 through 7.
     */
    private static final long LOADING_SECONDS = 7;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private FrameLayout skipLayout;
    private TextView skipText;
    private ImageView splashImage;
    private ImageView iconImage;
    private FrameLayout adContainer;
    private ConstraintLayout splashLayout;
    private ConstraintLayout splashLayout2;
    private FrameLayout loadingLayout;
    private ImageView loadingBackground;
    private TextView loadingText;
    private ProgressBar progressBar;
    private TextView tipText;
    /**
     * Time of privacy agreement read from SPUtils; 0 means the dialog has not been accepted.
     */
    private Long privacyWifiYes;

    /**
     * Both stay null until their timer starts; the restart helpers and leaveSplash dispose them so
     * only one of each runs.
     */
    private Disposable countdownDisposable = null;
    private Disposable progressDisposable = null;

    private String wechatAppId = "";
    private String wechatSecret = "";
    /**
     * Shared by onSplashClosed, onFail and onSkipClick. For example, a fail raises it to 1 and
     * reloads, then a skip raises it to 2 and leaves.
     */
    private int retryCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public boolean enableSimpleBar() {
        return false;
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initView() {
        skipLayout = findViewById(R.id.fl_skip);
        skipText = findViewById(R.id.tv_skip);
        splashImage = findViewById(R.id.iv);
        iconImage = findViewById(R.id.iv_icon);
        adContainer = findViewById(R.id.fl_layout);
        splashLayout = findViewById(R.id.cl_splash);
        splashLayout2 = findViewById(R.id.cl_splash2);
        loadingLayout = findViewById(R.id.fl_loading);
        loadingBackground = findViewById(R.id.iv_loading_bg);
        loadingText = findViewById(R.id.tv_loading);
        progressBar = findViewById(R.id.progress);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initData() {
        // Records the first launch time only once, while the stored value is still the default 0.
        if (SPUtils.getInstance().get("isFirstTime", 0L) == 0L) {
            SPUtils.getInstance().put("isFirstTime", System.currentTimeMillis());
        }

        privacyWifiYes = SPUtils.getInstance().get("privacy_wifi_yes", 0L);
        if (privacyWifiYes == 0L) {
            // The privacy policy has not been accepted yet
            PrivacyDialogHelper.INSTANCE.showPrivacyDialog(this, this::onPrivacyAgreed);
        } else {
            // is_skin defaults to true and is rewritten by handleUpdateData, so this launch uses
            // the value saved by the previous one.
            if (SPUtils.getInstance().get("is_skin", true)) {
                SplashViewHelper.INSTANCE.setupLoadingView(this, ConfigManager.INSTANCE.getAppId(),
                        loadingLayout, loadingBackground, loadingText, progressBar);
                restartProgressTimer();
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            // Starts the config requests whose results arrive through the observers set up in
            // initViewObservable.
            mViewModel.loadConfig();
        }
    }

    @Override
    public void initViewObservable() {
        mViewModel.wechatSecretEvent.observe(this, this::onWechatConfigLoaded);
        mViewModel.adConfig2Event.observe(this, AdConfigSaver::saveAdConfig);
        mViewModel.qqConfigEvent.observe(this, qqConfigData -> {
            ConfigManager config = ConfigManager.INSTANCE;
            config.setQq_number(qqConfigData.getAbout_qq());
            config.setQq_number_group(qqConfigData.getAbout_qq_group());
            config.setFirst_qq(qqConfigData.getFirst_qq());
            config.setWechat_account(qqConfigData.getWechat_account());
            config.setWechat_qr_code(qqConfigData.getWechat_qr_code());
            config.setLogin_wechat_qr_code(qqConfigData.getLogin_wechat_qr_code());
            config.setQq_img(qqConfigData.getQq_img());
        });
        mViewModel.otherConfigEvent.observe(this, otherConfigData -> {
            SPUtils.getInstance().put("key_video_path", otherConfigData.getVideo_path());
            // A null status leaves the browse flag unchanged; 0 sets it to false and any other
            // value sets it to true.
            if (otherConfigData.getBrowse_coin_status() != null) {
                if (otherConfigData.getBrowse_coin_status() == 0) {
                    ConfigManager.INSTANCE.setBrowse_state(false);
                } else {
                    ConfigManager.INSTANCE.setBrowse_state(true);
                }
            }
        });
        mViewModel.updateVersion2Event.observe(this, this::handleUpdateData);
    }

    /**
     * Stores ip_limit as is_skin for the next launch and initialises the Sigmob SDK only when
     * there is no limit, then shows both splash layouts and loads the ad.
     */
    private void handleUpdateData(UpdateVersion2Data data) {
        splashLayout.setVisibility(View.VISIBLE);
        splashLayout2.setVisibility(View.VISIBLE);
        if (data.getIp_limit()) {
            SPUtils.getInstance().put("is_skin", true);
        } else {
            SPUtils.getInstance().put("is_skin", false);
            AdConfig.INSTANCE.initSigmobSdk();
        }
        loadSplashAd();
    }

    /**
     * Registers the received WeChat id and secret and the QQ keys from ConfigManager with
     * PlatformConfig before the splash ad is loaded.
     */
    private void onWechatConfigLoaded(WechatSecretData.BusData data) {
        Log.e("data", data.getWechat_app_id());
        wechatAppId = data.getWechat_app_id();
        wechatSecret = data.getWechat_secret();
        PlatformConfig.setWeixin(wechatAppId, wechatSecret);
        // The file provider authority is the package name plus ".umengfileProvider", the same for
        // WeChat and QQ.
        PlatformConfig.setWXFileProvider(getPackageName() + ".umengfileProvider");

        ConfigManager config = ConfigManager.INSTANCE;
        PlatformConfig.setQQZone(config.getQq_app_id(), config.getQq_app_key());
        PlatformConfig.setQQFileProvider(getPackageName() + ".umengfileProvider");
        config.setWechat_app_id(wechatAppId);

        splashLayout.setVisibility(View.VISIBLE);
        splashLayout2.setVisibility(View.VISIBLE);
        AdConfig.INSTANCE.initSigmobSdk();
        loadSplashAd();
    }

    @Override
    public Class<SplashViewModel> getViewModelClass() {
        return SplashViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    /**
     * Builds a new loader on every call, including the single retry, and routes its callbacks into
     * the retry and navigation logic below.
     */
    private void loadSplashAd() {
        SplashAdLoader loader = new SplashAdLoader();
        loader.loadSplashAd(this, AdConfig.INSTANCE.getRuishiAppId(), splashImage, new SplashAdLoader.SplashAdListener() {
            @Override
            public void onSplashReady(@Nullable CSJSplashAd ad) {
                if (ad != null) {
                    // Stops the loading timer so its completion cannot later show the splash
                    // layouts over the ad.
                    if (progressDisposable != null && !progressDisposable.isDisposed()) {
                        progressDisposable.dispose();
                    }
                    StatusBarUtils.INSTANCE.transparencyBar(SplashActivity.this, false);
                    loadingLayout.setVisibility(View.GONE);
                    splashLayout2.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                    splashImage.setVisibility(View.GONE);
                    // Clears any view left by an earlier load so the container holds only the
                    // current ad.
                    adContainer.removeAllViews();
                    adContainer.addView(ad.getSplashView());
                }
            }

            @Override
            public void onSplashClosed() {
                // The first close reloads the ad once; any later close navigates to the main
                // screen.
                retryCount++;
                if (retryCount == 1) {
                    loadSplashAd();
                } else {
                    tipText.setVisibility(View.GONE);
                    leaveSplash(1);
                }
            }

            @Override
            public void onFail() {
                StatusBarUtils.INSTANCE.transparencyBar(SplashActivity.this, false);
                loadingLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                splashImage.setVisibility(View.VISIBLE);
                // After a second failure the static splash image stays up while a 4-second
                // countdown runs, then navigates.
                retryCount++;
                if (retryCount == 1) {
                    loadSplashAd();
                } else {
                    restartSkipCountdown(1);
                }
            }
        });

        // Set again on each load; a tap follows the same retry rule as a close.
        skipLayout.setOnClickListener(v -> onSkipClick(v));
    }

    private void onSkipClick(View v) {
        retryCount++;
        if (retryCount == 1) {
            loadSplashAd();
        } else {
            leaveSplash(1);
        }
    }

    /**
     * Emits 0 to 3 on the main thread. Each tick shows the label, and on completion navigation
     * happens only when param is 1.
     */
    private Disposable startSkipCountdown(int param) {
        return Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(SKIP_SECONDS)
                .doOnNext(aLong -> updateSkipCountdown(aLong))
                .doOnComplete(() -> onSkipCountdownFinished(param))
                .doOnError(throwable -> { })
                .subscribe();
    }

    @SuppressLint("SetTextI18n")
    private void updateSkipCountdown(Long aLong) throws Exception {
        skipLayout.setVisibility(View.VISIBLE);
        // Shows SKIP_SECONDS minus the tick, so ticks 0 to 3 display 4s down to 1s.
        skipText.setText("跳过" + (SKIP_SECONDS - aLong) + "s");
    }

    private void onSkipCountdownFinished(int param) throws Exception {
        if (param == 1) {
            navigateToMain();
        }
    }

    /**
     * Disposes any running countdown first, so repeated failures never leave two timers racing to
     * navigate.
     */
    private void restartSkipCountdown(int param) {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        countdownDisposable = startSkipCountdown(param);
    }

    /**
     * Ticks 0 to 6 drive the progress bar, and on completion the loading layout is hidden and both
     * splash layouts are shown.
     */
    @SuppressLint("SetTextI18n")
    private Disposable startProgressTimer() {
        return Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(LOADING_SECONDS)
                .doOnNext(aLong -> updateProgress(aLong))
                .doOnComplete(() -> showSplashLayout())
                .doOnError(throwable -> { })
                .subscribe();
    }

    private void showSplashLayout() throws Exception {
        loadingLayout.setVisibility(View.GONE);
        splashLayout.setVisibility(View.VISIBLE);
        splashLayout2.setVisibility(View.VISIBLE);
    }

    private void updateProgress(Long aLong) throws Exception {
        // Shifts the zero-based tick by one, so tick 0 gives progress 1 and tick 6 gives 7.
        progressBar.setProgress(Integer.parseInt(String.valueOf(aLong + 1)));
    }

    private void restartProgressTimer() {
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        progressDisposable = startProgressTimer();
    }

    /**
     * Disposes both timers before leaving, so neither can fire on the finishing activity; only
     * param 1 navigates.
     */
    private void leaveSplash(int param) {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        if (param == 1) {
            navigateToMain();
        }
    }

    /**
     * Finishes the splash so it is not left on the back stack behind the main screen.
     */
    public void navigateToMain() {
        ActivityNavigator.navigate("/zaltavia/MainActivity");
        finish();
    }

    /**
     * Returning true consumes the back key so it cannot close the splash, while every other key
     * goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is swallowed on the splash screen
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs app initialisation before saving the agreement time, then takes the same loading and
     * config path that initData uses for returning users.
     */
    private void onPrivacyAgreed() {
        AppInitializer.INSTANCE.init();
        SPUtils.getInstance().put("privacy_wifi_yes", System.currentTimeMillis());

        if (SPUtils.getInstance().get("is_skin", true)) {
            SplashViewHelper.INSTANCE.setupLoadingView(this, ConfigManager.INSTANCE.getAppId(),
                    loadingLayout, loadingBackground, loadingText, progressBar);
            restartProgressTimer();
        } else {
            loadingLayout.setVisibility(View.GONE);
        }

        mViewModel.loadConfig();
    }
}
