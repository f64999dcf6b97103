/*
 * Shows an acceleration screen with a random gain of 10 to 20 percent and an SVGA animation
 * decoded from a URL. Tapping optimize opens an in-page dialog with its own banner and starts a
 * one-second progress timer. The first timer step pauses the timer and requests a reward video. If
 * the ad shows, the timer stops and closing the ad opens the finish route. If the ad fails, the
 * timer resumes and steps through 30, 60, 80 and 100 percent before opening the same route. The
 * running flag and timerDisposable tie the timer, the ad callbacks and onDestroy together.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import app.report.ReportManager
import app.config.router.ActivityNavigator
import adconfig.AdConfig
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wifi3_wljs_result.*
import java.net.URL
import java.util.concurrent.TimeUnit

@Route(name = "", path = "/moduleCoreFindyr/Wifi3WljsResultActivity")
class Wifi3WljsResultActivity : BaseActivity() {
    /**
     * Starts at 15, but initView replaces it with a random value. That value is what tv_num shows
     * and what both navigate calls pass on.
     */
    var progressPercent = 15

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_wljs_result
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            finish()
        }
        // Each tap resets step to 0 and disposes any earlier timer, so repeated taps restart the
        // sequence instead of running two timers side by side.
        tv_optimize.setOnClickListener {
            ll_dialog.visibility = View.VISIBLE
            loadBannerAd(this, fl_banner1)
            var step = 0
            if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                timerDisposable!!.dispose()
            }
            // interval keeps emitting while running is false. The filter drops those ticks before
            // doOnNext, so step only advances on ticks that pass, and a pause skips no percentage.
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()) // 指定在IO线程执行定时任务
                .observeOn(AndroidSchedulers.mainThread()) // 指定在主线程更新UI
                .filter { running } // 只有当状态为运行时才更新
                .doOnNext { tick ->
                    when (++step) {
                        1 -> {
                            tv_progress.setText("10%")
                            // While paused no further step runs; only onError in the reward
                            // listener turns running back on.
                            running = false // 暂停计时
                            RewardVideoLoader.loadRewardVideo(this, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener {
                                override fun onAdClose(ecpm: String) {
                                    LoadingDialog.cancel()
                                    // The ecpm string is parsed as a decimal and truncated, so
                                    // "12.7" is reported as 12.
                                    ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                                    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsFinishActivity", progressPercent)
                                    finish()
                                }

                                override fun onReward(isReward: Boolean) {}

                                override fun onError() {
                                    // After a failed load, the next tick that passes becomes step
                                    // 2. The fallback then reaches 100% and the finish route about
                                    // four ticks later.
                                    running = true // 恢复计时器
                                }

                                override fun onAdComplete() {
                                }

                                override fun onAdSkip() {

                                }

                                override fun onAdShow() {
                                    // Once the ad is on screen the timer is disposed, so steps 2
                                    // to 5 never run and only onAdClose leads on.
                                    timerDisposable?.dispose()

                                }

                                override fun onAdVideoBarClick() {
                                }
                            }) }

                        2 -> {
                            tv_progress.setText("30%")
                        }
                        3 -> {
                            tv_progress.setText("60%")
                        }
                        4 -> {
                            tv_progress.setText("80%")
                        }
                        5 -> {
                            tv_progress.setText("100%")
                            // Stops the interval so that no tick runs after this activity
                            // finishes.
                            timerDisposable?.dispose()
                            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsFinishActivity", progressPercent)
                            finish()
                        }
                    }
                }
                .doOnComplete {
                }
                .doOnError { throwable -> Log.e("XXXXXX", "throw:$throwable") }
                .subscribe()
        }
    }

    private var timerDisposable: Disposable? = null
    /**
     * Shared by the timer filter and the reward callbacks. A new tap on optimize does not reset
     * it.
     */
    var running = true

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The range 10..20 is inclusive at both ends, so there are eleven possible values.
        progressPercent = (10..20).random()
        tv_num.text = "提升"+progressPercent+"%"
    }
    private var svgaParser: SVGAParser? = null

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        svgaParser = SVGAParser(this);
        svgaParser?.decodeFromURL(URL("http://upload.example/files/0123/e9a321d07bc89e53f7f13b41.svga"), object :
            SVGAParser.ParseCompletion {
            override fun onError() {}
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The parse completes later through this callback, so the view is checked before
                // use.
                if(svg !=null) {
                    svg.setVideoItem(videoItem)
                    // Steps to frame 0 and, with true, starts playback from there.
                    svg.stepToFrame(0, true)
                }
            }
        })
        // Only the page banner loads here; fl_banner1 in the dialog is loaded on the optimize tap.
        loadBannerAd(this, fl_banner)
    }
    private fun loadFeedAd() {
        FullScreenVideoLoader().loadFullScreenVideo(
            this,
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {}
                override fun onFail() {}
                override fun onClose() {}
            })
    }

    /**
     * 加载自渲染信息流广告
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        // Uses the same sizing as the finish screen: screen width minus 34dp, converted back to dp
        // for the loader.
        val layoutWidthPixel = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val params = fl_banner.layoutParams
        params.width = layoutWidthPixel
        fl_banner.layoutParams = params
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(layoutWidthPixel), 0F
            , object : FeedAdLoader.SingleFeedAdCallback {
                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }
            })
    }
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the interval from updating views or navigating after the activity
        // is destroyed.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
    }
}
