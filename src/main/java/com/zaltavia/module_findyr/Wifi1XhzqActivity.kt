/*
 * Runs a timed checklist screen. On start it loads a header animation and a banner feed ad, shows
 * seven looping loading animations, and a one-second RxJava interval swaps them one by one for
 * check marks. The shared flag tickEnabled gates that interval: at the second step it is cleared
 * while a reward video ad loads and shows, and set again when the ad closes or fails. Once all
 * seven rows are checked, the activity stores today's date and a done flag in SPUtils, opens the
 * finish route and closes itself.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import adconfig.AdConfig
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import app.config.router.ActivityNavigator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wifi1_xhzq.*
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Registers this screen with ARouter under the path below, so other code can open it by route
 * string instead of by class.
 */
@Route(
    name = "",
    path = "/moduleCoreFindyr/Wifi1XhzqActivity"
)
class Wifi1XhzqActivity : BaseActivity() {
    /**
     * Kept as fields so each parser object outlives initView. Each one decodes one animation into
     * its matching view: svgLoader feeds svg, and svg1Loader to svg7Loader feed svg1 to svg7.
     */
    private var svgLoader: SVGAParser? = null
    private var svg1Loader: SVGAParser? = null
    private var svg2Loader: SVGAParser? = null
    private var svg3Loader: SVGAParser? = null
    private var svg4Loader: SVGAParser? = null
    private var svg5Loader: SVGAParser? = null
    private var svg6Loader: SVGAParser? = null
    private var svg7Loader: SVGAParser? = null
    /**
     * Holds the running interval so startCountdown can cancel an earlier one before starting anew
     * and onDestroy can stop it.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Read by the interval's filter on the main thread; while it is false, ticks are dropped and
     * tick does not advance, so the checklist pauses without stopping the timer.
     */
    var tickEnabled = true
    /**
     * Builds year.month.day from today plus dayOffset days. Calendar months start at 0, hence the
     * +1, and no zero padding is added, so month index 2 and day 5 give "<year>.3.5".
     */
    private fun formatDate(dayOffset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset) // 获取指定日期
        return "${calendar[Calendar.YEAR]}.${calendar[Calendar.MONTH] + 1}.${calendar[Calendar.DAY_OF_MONTH]}"
    }

    /**
     * Error hook for the interval: it only writes the throwable to the log, so a failure ends the
     * checklist silently on screen.
     */
    private class LogErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Log.e("XXXXXX", "throw:$throwable")
        }

        /**
         * One shared instance, so each startCountdown call reuses it instead of allocating a new
         * consumer.
         */
        companion object {
            val instance: LogErrorConsumer =
                LogErrorConsumer()
        }
    }

    /**
     * No-op completion hook; an RxJava interval does not complete by itself, so this normally
     * never runs.
     */
    private class CompleteAction : Action {
        override fun run() {
        }

        companion object {
            val instance: CompleteAction =
                CompleteAction()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_xhzq
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    /**
     * The back icon sets the same five refresh flags as onBackPressed before finishing, so both
     * ways out leave the fragments in the same state.
     */
    override fun initListener() {

        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)

            Wifi4MainFragment.setNeedRefresh(true)

            Wifi1MainFragment.setNeedRefresh(true)

            Wifi5MainFragment.setNeedRefresh(true)

            Wifi6MainFragment.setNeedRefresh(true)

            finish()
        }

    }

    /**
     * super runs first, so the activity is already finishing when the five flags are set.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi1MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    /**
     * Order matters: the banner and animations start loading before startCountdown, and all check
     * marks are hidden and all loading views shown so that every row begins in the pending state.
     */
    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        loadBannerAd(this, fl_banner)
        svgLoader = SVGAParser(this)
        // Header animation for the view svg; stepToFrame(0, true) starts playback from the first
        // frame once decoding completes.
        svgLoader?.decodeFromURL(URL("http://upload.assets.example/files/1123/d59b1c3ada9ad20976ab71d6.svga"), object :

            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg?.run {
                    setVideoItem(videoItem)
                    // 动画播放
                    stepToFrame(0, true)
                }


            }

            // On a decode failure the view is left as it is, and the countdown still runs.
            override fun onError() {

            }
        })
        iv_right1.visibility = View.GONE
        iv_right2.visibility = View.GONE
        iv_right3.visibility = View.GONE
        iv_right4.visibility = View.GONE
        iv_right5.visibility = View.GONE
        iv_right6.visibility = View.GONE
        iv_right7.visibility = View.GONE

        svg1.visibility = View.VISIBLE
        svg2.visibility = View.VISIBLE
        svg3.visibility = View.VISIBLE
        svg4.visibility = View.VISIBLE
        svg5.visibility = View.VISIBLE
        svg6.visibility = View.VISIBLE
        svg7.visibility = View.VISIBLE
        // The seven rows all decode the same animation URL, each with its own parser, into svg1
        // through svg7.
        svg1Loader = SVGAParser(this)
        svg1Loader?.decodeFromURL(URL("http://upload.assets.example/files/platform/loding.svga"), object :

            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg1?.run {
                    setVideoItem(videoItem)
                    // 动画播放
                    stepToFrame(0, true)
                }


            }

            override fun onError() {

            }
        })
        svg2Loader = SVGAParser(this)
        svg2Loader?.decodeFromURL(URL("http://upload.assets.example/files/platform/loding.svga"), object :

            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg2?.run {
                    setVideoItem(videoItem)
                    // 动画播放
                    stepToFrame(0, true)
                }


            }

            override fun onError() {

            }
        })
        svg3Loader = SVGAParser(this)
        svg3Loader?.decodeFromURL(URL("http://upload.assets.example/files/platform/loding.svga"), object :

            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg3?.run {
                    setVideoItem(videoItem)
                    // 动画播放
                    stepToFrame(0, true)
                }


            }

            override fun onError() {

            }
        })
        svg4Loader = SVGAParser(this)
        svg4Loader?.decodeFromURL(URL("http://upload.assets.example/files/platform/loding.svga"), object :

            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg4?.run {
                    setVideoItem(videoItem)
                    // 动画播放
                    stepToFrame(0, true)
                }


            }

            override fun onError() {

            }
        })
        svg5Loader = SVGAParser(this)
        svg5Loader?.decodeFromURL(URL("http://upload.assets.example/files/platform/loding.svga"), object :

            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg5?.run {
                    setVideoItem(videoItem)
                    // 动画播放
                    stepToFrame(0, true)
                }


            }

            override fun onError() {

            }
        })
        svg6Loader = SVGAParser(this)
        svg6Loader?.decodeFromURL(URL("http://upload.assets.example/files/platform/loding.svga"), object :

            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg6?.run {
                    setVideoItem(videoItem)
                    // 动画播放
                    stepToFrame(0, true)
                }


            }

            override fun onError() {

            }
        })
        svg7Loader = SVGAParser(this)
        svg7Loader?.decodeFromURL(URL("http://upload.assets.example/files/platform/loding.svga"), object :

            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg7?.run {
                    setVideoItem(videoItem)
                    // 动画播放
                    stepToFrame(0, true)
                }


            }

            override fun onError() {

            }
        })
        // Starts the per-second checklist only after all views are set up, because its first tick
        // already changes them.
        startCountdown()
    }
    /**
     * Any earlier interval is disposed first so two timers never advance the rows together; tick
     * is local, so each call restarts the checklist from step 0.
     */
    private fun startCountdown() {
        timerDisposable?.takeIf { !it.isDisposed }?.dispose()

        var tick = 0

        // 每秒推进一次，逐项显示对勾并隐藏对应的加载动画
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { tickEnabled } // 👈 只有 true 才继续
            .doOnNext {
                // With the first emission after one second, tick 1 checks row 1 and tick 2 checks
                // row 2 and pauses for the ad. After the ad, ticks 3, 5, 7, 9 and 11 check rows 3
                // to 7; even ticks from 4 on match no case, so those rows appear two seconds
                // apart.
                tick++

                when (tick) {
                    1 -> {
                        iv_right1.visibility = View.VISIBLE

                        svg1.visibility = View.GONE
                    }

                    // Clearing tickEnabled before the ad loads stops later ticks, so row 3 waits
                    // until onAdClose or onError sets the flag again.
                    2 -> {
                        iv_right1.visibility = View.VISIBLE
                        iv_right2.visibility = View.VISIBLE

                        svg1.visibility = View.GONE
                        svg2.visibility = View.GONE
                        tickEnabled = false
                        // The loading dialog covers the wait for the ad; each path that ends the
                        // wait (shown, complete, closed, error) cancels it.
                        com.zaltavia.view.dialog.LoadingDialog.show(this)
                        RewardVideoLoader.loadRewardVideo(this, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener {
                            override fun onAdShow() {
                                com.zaltavia.view.dialog.LoadingDialog.cancel()

                            }

                            override fun onAdVideoBarClick() {
                            }

                            override fun onAdComplete() {
                                com.zaltavia.view.dialog.LoadingDialog.cancel()

                            }

                            override fun onAdSkip() {
                            }

                            // Resuming here, and not on onAdComplete, keeps the checklist paused
                            // until the user closes the ad.
                            override fun onAdClose(ecpm: String) {
                                com.zaltavia.view.dialog.LoadingDialog.cancel()
                                tickEnabled = true

                            }

                            // A failed ad load also resumes the checklist, so the flow can still
                            // reach row 7.
                            override fun onError() {
                                com.zaltavia.view.dialog.LoadingDialog.cancel()

                                tickEnabled = true
                            }

                            override fun onReward(isReward: Boolean) {
                            }

                        })
                    }


                    3 -> {
                        iv_right1.visibility = View.VISIBLE
                        iv_right2.visibility = View.VISIBLE
                        iv_right3.visibility = View.VISIBLE

                        svg1.visibility = View.GONE
                        svg2.visibility = View.GONE
                        svg3.visibility = View.GONE
                    }
                    5 -> {
                        iv_right1.visibility = View.VISIBLE
                        iv_right2.visibility = View.VISIBLE
                        iv_right3.visibility = View.VISIBLE
                        iv_right4.visibility = View.VISIBLE

                        svg1.visibility = View.GONE
                        svg2.visibility = View.GONE
                        svg3.visibility = View.GONE
                        svg4.visibility = View.GONE
                    }
                    7 -> {
                        iv_right1.visibility = View.VISIBLE
                        iv_right2.visibility = View.VISIBLE
                        iv_right3.visibility = View.VISIBLE
                        iv_right4.visibility = View.VISIBLE
                        iv_right5.visibility = View.VISIBLE

                        svg1.visibility = View.GONE
                        svg2.visibility = View.GONE
                        svg3.visibility = View.GONE
                        svg4.visibility = View.GONE
                        svg5.visibility = View.GONE
                    }
                    9 -> {
                        iv_right1.visibility = View.VISIBLE
                        iv_right2.visibility = View.VISIBLE
                        iv_right3.visibility = View.VISIBLE
                        iv_right4.visibility = View.VISIBLE
                        iv_right5.visibility = View.VISIBLE
                        iv_right6.visibility = View.VISIBLE

                        svg1.visibility = View.GONE
                        svg2.visibility = View.GONE
                        svg3.visibility = View.GONE
                        svg4.visibility = View.GONE
                        svg5.visibility = View.GONE
                        svg6.visibility = View.GONE
                    }

                    // Final step: every row is checked, the timer is disposed so no further tick
                    // runs, and the completion data is written before navigating away.
                    11 -> {
                        iv_right1.visibility = View.VISIBLE
                        iv_right2.visibility = View.VISIBLE
                        iv_right3.visibility = View.VISIBLE
                        iv_right4.visibility = View.VISIBLE
                        iv_right5.visibility = View.VISIBLE
                        iv_right6.visibility = View.VISIBLE
                        iv_right7.visibility = View.VISIBLE

                        svg1.visibility = View.GONE
                        svg2.visibility = View.GONE
                        svg3.visibility = View.GONE
                        svg4.visibility = View.GONE
                        svg5.visibility = View.GONE
                        svg6.visibility = View.GONE
                        svg7.visibility = View.GONE
                        timerDisposable?.dispose()
                        // Stores today's date via formatDate(0) and a done flag, so other screens
                        // can read that this check ran and when.
                        SPUtils.getInstance().put("key_recharge_date", formatDate(0));

                        SPUtils.getInstance().put("key_wifi1_xhzq", true)

                        // Opens the finish screen, then finish() removes this one from the back
                        // stack.
                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqFinishActivity")
                        finish()
                    }
                }
            }

            .doOnComplete(CompleteAction.instance)
            .doOnError(LogErrorConsumer.instance)
            .subscribe()
    }

    /**
     * Shows a full-screen video ad and, when it closes or fails to load, calls startCountdown,
     * which restarts the checklist from step 0.
     */
    private fun loadInterstitialAd() {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(this, AdConfig.sigmobAppKey, object :
            FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onAdShow() {

            }


            override fun onClose() {

                startCountdown()

            }


            override fun onFail() {
                startCountdown()

            }
        })


    }


    /**
     * 加载 banner广告
     *
     * fl_banner        banner 容器（把这个 View 当广告视图，在回调里设置可见性）
     */
    fun loadBannerAd(
        context: Context,
        fl_banner: LinearLayout,
    ) {

        // 动态调整广告位宽度
        val adWidth = ScreenUtils.getScreenWidth() - (DensityUtils.dp2px(34f))
        // The container's own layout params are changed and assigned back so that the new width is
        // applied.
        val layoutParams = fl_banner.layoutParams

        layoutParams.width = adWidth
        fl_banner.layoutParams = layoutParams

        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(adWidth),
            0f,
            BannerLoadListener(fl_banner)
        )

    }

    /**
     * Shows the banner container only after an ad loads, and hides it on error so no empty gap
     * stays on screen.
     */
    private class BannerLoadListener(private val layout: LinearLayout) :
        FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }


        override fun onSuccess(feedAd: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }
    }

    /**
     * Disposing here stops the interval so doOnNext cannot touch views or open the ad after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.takeIf { !it.isDisposed }?.dispose()

    }

    override fun getToolbarTitle(): String {
        return ""
    }
    /**
     * Turns off the base activity's toolbar; the layout supplies its own back icon, iv_back.
     */
    override fun enableToolbar(): Boolean {
        return false

    }
}
