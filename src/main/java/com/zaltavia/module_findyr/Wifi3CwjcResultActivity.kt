/*
 * Shows a randomly chosen number of freeloading devices, and when the optimize button is tapped it
 * opens a dialog with a banner and runs a one-second progress timer. The first tick requests a
 * rewarded video and pauses the timer through the timerEnabled flag. Closing the ad, or reaching
 * the fifth tick when no ad was shown, opens the finish screen with deviceCount and closes this
 * one. An ad error turns the timer back on so progress continues. Both back paths mark the five
 * main fragments for refresh, and onDestroy disposes the timer.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.LoadingDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import app.config.router.ActivityNavigator
import app.report.ReportManager

import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader

import adconfig.AdConfig

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_wifi3_cwjc_result.*

import java.net.URL
import java.util.concurrent.TimeUnit

/**
 *
 *蹭网结果页面
 *
 */
@Route(name = "", path = "/moduleCoreFindyr/Wifi3CwjcResultActivity")
class Wifi3CwjcResultActivity : BaseActivity() {

    /**
     * Read by the timer's filter; while false, ticks are dropped and the step counter does not
     * advance, so progress waits.
     */
    private var timerEnabled = true
    /**
     * Passed to the finish screen; initData replaces it with a value from 1 to 4.
     */
    private var deviceCount = 1

    override fun getLayoutId(): Int = R.layout.activity_wifi3_cwjc_result

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The range is inclusive, so any of 1, 2, 3 or 4 can be chosen with equal chance.
        deviceCount = (1..4).random()
        tv_num.text = "当前存在${deviceCount}个蹭网设备"
    }

    /**
     * 初始化控件及监听器
     */
    override fun initListener() {
        iv_back.setOnClickListener {
            // The flags are set before finish so each main fragment reloads when it is shown
            // again.
            Wifi3MainFragment.needRefresh = true
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi1MainFragment.needRefresh = true
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            finish()
        }
        tv_optimize.setOnClickListener {

            ll_dialog.visibility = View.VISIBLE
            loadBannerAd(this, fl_banner1)

            // Local to this click, so each tap restarts progress from the first step.
            var index = 0
            // 检查之前的计时器是否还存在，若存在则先停止
            timerDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
            // Emits on the io scheduler and is observed on the main thread; the emitted values are
            // ignored, and index counts only ticks that pass the filter. Example: tick 1 shows 10%
            // and pauses; if the ad fails, the next passing ticks show 30%, 60% and 80%, then the
            // fifth shows 100% and navigates.
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { isTimerEnabled() }
                .doOnNext {
                    when (++index) {
                        1 -> {
                            tv_progress.text = "10%"
                            // Paused before the ad request so no further steps run while the ad
                            // loads or plays.
                            setTimerEnabled(false)
                            RewardVideoLoader.loadRewardVideo(this,
                                AdConfig.sigmobAppId,
                                object : RewardVideoLoader.RewardVideoListener {
                                    override fun onAdShow() {
                                        // Once the ad is visible the timer is stopped, so the
                                        // fifth step cannot also navigate; closing the ad handles
                                        // navigation instead.
                                        timerDisposable?.dispose()
                                    }

                                    override fun onAdVideoBarClick() {
                                    }

                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()
                                        // The ecpm text is parsed as a double and truncated, so
                                        // "12.7" is reported as 12.
                                        ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcFinishActivity", deviceCount)
                                        finish()
                                    }

                                    override fun onAdComplete() {
                                    }

                                    override fun onAdSkip() {
                                    }

                                    override fun onError() {
                                        // Reopens the gate so the next tick continues at 30% and
                                        // the page still reaches the finish screen.
                                        setTimerEnabled(true)
                                    }

                                    override fun onReward(isReward: Boolean) {
                                    }
                                })
                        }
                        2 -> tv_progress.text = "30%"
                        3 -> tv_progress.text = "60%"
                        4 -> tv_progress.text = "80%"
                        // Only reached when the ad never showed, since showing it disposes the
                        // timer.
                        5 -> {
                            tv_progress.text = "100%"
                            timerDisposable?.dispose()
                            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcFinishActivity", deviceCount)
                            finish()
                        }
                    }
                }
                .doOnComplete { }
                .doOnError {
                    Log.e("XXXXXX", "throw:$it")
                }
                .subscribe()
        }
    }

    /**
     * Kept on the activity so a later tap and onDestroy can dispose the running timer.
     */
    private var timerDisposable: Disposable? = null

    fun isTimerEnabled(): Boolean {
        return timerEnabled
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        // parser is lateinit, so it must be assigned here before it is used.
        parser = SVGAParser(this)

        parser.parse(URL("http://assets.cdn.example/files/0123/25ffba9193d987575f24b65e.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Parsing completes asynchronously, so the view is checked before the animation is
                // attached and moved to frame 0.
                if (svg != null) {
                    svg.videoItem = videoItem
                    svg.stepToFrame(0, true)
                }

            }

            override fun onError() {}
        })
        loadBannerAd(this, fl_banner)
        loadAd()
    }

    private lateinit var parser: SVGAParser

    /**
     * Shows the banner container only when a feed ad loads and hides it on error.
     */
    private class BannerAdListener(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }

        override fun onError() {
            layout.visibility = View.GONE
        }
    }

    fun setTimerEnabled(timerEnabled: Boolean) {
        this.timerEnabled = timerEnabled
    }

    /**
     * 初始化标题栏
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    fun getDeviceCount(): Int {
        return deviceCount
    }

    fun setDeviceCount(deviceCount: Int) {
        this.deviceCount = deviceCount
    }

    fun loadBannerAd(context: Context, flBanner: LinearLayout) {
        // The banner is 34dp narrower than the screen; on a 1080px screen at density 3 that is
        // 1080 − 102 = 978px, which is passed to the loader as 326dp.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val params = flBanner.layoutParams
        params.width = width
        flBanner.layoutParams = params
        FeedAdLoader.loadFeedAd2(context, flBanner, DensityUtils.px2dp(width), 0f, BannerAdListener(flBanner))
    }

    override fun onBackPressed() {
        // Sets the same refresh flags as the back icon, so either exit path marks the main
        // fragments for refresh.
        super.onBackPressed()
        Wifi3MainFragment.needRefresh = true
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi1MainFragment.needRefresh = true
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the timer so no later tick updates views or navigates after the activity is
        // destroyed.
        timerDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    private fun loadAd() {
        // The full-screen video is requested when the view is set up; every callback is empty, so
        // the result does not change the page.
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey, AdStateListener())
    }

    private class AdStateListener : FullScreenVideoLoader.FullScreenVideoCallback {
        override fun onClose() {
        }

        override fun onAdShow() {
        }

        override fun onFail() {

        }
    }
}
