/*
 * Runs a timed "optimization" screen for one of six modes chosen by an intent extra, then records
 * completion and moves on to a finish screen. initData fills the title and four step labels for
 * the mode. initView starts loading the SVGA animations and a full-screen video ad, and the
 * progress timer only starts when that ad closes or fails. Each timer tick that passes the running
 * flag advances a counter, which marks steps done and scrolls the percentage. Progress pauses at
 * the second step until a reward video closes or errors, and at the last step the date and a
 * per-mode flag go to SPUtils before navigating away with the same mode.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.ScrollingDigitalAnimationTextView
import com.zaltavia.view.dialog.LoadingDialog
import app.config.router.ActivityNavigator
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Registered under this route path; the finish screen is opened by a sibling path in the same
 * group, and mode is passed along to it.
 */
@Route(path = "/moduleCoreFindyr/RechargeOptimizeActivity", name = "")
class RechargeOptimizeActivity : BaseActivity() {

    //模拟进度的定时器
    private var timerDisposable: Disposable ?= null

    /**
     * Gate read by the timer's filter: while it is false, ticks are dropped without advancing the
     * step counter. It is cleared at step two and set back by the reward video's close or error
     * callback.
     */
    var running = true

    /**
     * Parsers are held in fields for the life of the activity; the first drives the top animation,
     * and svg1 to svg4 drive the per-step loading spinners.
     */
    private var scanSvgaParser:SVGAParser ?= null
    private var svg1SvgaParser:SVGAParser ?= null
    private var svg2SvgaParser:SVGAParser ?= null
    private var svg3SvgaParser:SVGAParser ?= null
    private var svg4SvgaParser:SVGAParser ?= null

    /**
     * Selected mode, 1 to 6. It picks the labels and the SPUtils flag key written at the end, and
     * it is forwarded to the finish screen.
     */
    var mode = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_optimize
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A missing extra falls back to 1. Any value outside 1 to 6 matches no branch, so the
        // layout's own label text stays.
        mode = intent.getIntExtra("obj",1)
        when (mode) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "屏幕耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化屏幕亮度"
                findViewById<TextView>(R.id.tv2).text = "优化屏幕漏光"
                findViewById<TextView>(R.id.tv3).text = "优化屏幕hardware"
                findViewById<TextView>(R.id.tv4).text = "开启屏幕防漏光模式"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "蓝牙耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化蓝牙output"
                findViewById<TextView>(R.id.tv2).text = "优化蓝牙input"
                findViewById<TextView>(R.id.tv3).text = "优化蓝牙connect"
                findViewById<TextView>(R.id.tv4).text = "开启蓝牙低功耗模式"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "麦克风耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化current"
                findViewById<TextView>(R.id.tv2).text = "优化circuit"
                findViewById<TextView>(R.id.tv3).text = "优化receiver"
                findViewById<TextView>(R.id.tv4).text = "开启播放器低耗电模式"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title).text = "WIFI网络耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化网络upload"
                findViewById<TextView>(R.id.tv2).text = "优化网络Download"
                findViewById<TextView>(R.id.tv3).text = "优化网络Delay"
                findViewById<TextView>(R.id.tv4).text = "开启WIFI网络低耗电模式"
            }
            5 -> {
                findViewById<TextView>(R.id.tv_title).text = "GPS耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化GPS模块组件"
                findViewById<TextView>(R.id.tv2).text = "增强GPS设备信号"
                findViewById<TextView>(R.id.tv3).text = "优化GPS定位准确度"
                findViewById<TextView>(R.id.tv4).text = "开启GPS低耗电模式"
            }
            6 -> {
                findViewById<TextView>(R.id.tv_title).text = "处理器耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化处理器模块组件"
                findViewById<TextView>(R.id.tv2).text = "优化处理器散热图层"
                findViewById<TextView>(R.id.tv3).text = "优化处理器处理速度"
                findViewById<TextView>(R.id.tv4).text = "开启处理器低耗电模式"
            }
        }
    }

    override fun initListener() {
        // Leaving early saves nothing, because the SPUtils writes only happen at the final tick;
        // onDestroy then stops the timer.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        scanSvgaParser = SVGAParser(this)
        // The decode runs asynchronously. onComplete binds the result to the view, and
        // stepToFrame(0, true) starts playback from the first frame. A failed decode is ignored,
        // leaving the view without an animation.
        scanSvgaParser?.decodeFromURL(URL("http://cdn.example/files/platform/saomiao.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.svg)?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0,true)
                }
            }

            override fun onError() {
            }
        })

        // Initial state for every step is check icon hidden and spinner shown. Ticks later swap
        // each pair as its step completes.
        findViewById<ImageView>(R.id.iv_right1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right4).visibility = View.GONE

        findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg3).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg4).visibility = View.VISIBLE
        svg1SvgaParser = SVGAParser(this)
        // Same decode as the top animation, with one parser per spinner, each binding to its own
        // view id.
        svg1SvgaParser?.decodeFromURL(URL("http://cdn.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.svg1)?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0,true)
                }
            }

            override fun onError() {
            }
        })
        svg2SvgaParser = SVGAParser(this)
        svg2SvgaParser?.decodeFromURL(URL("http://cdn.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.svg2)?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0,true)
                }
            }

            override fun onError() {
            }
        })
        svg3SvgaParser = SVGAParser(this)
        svg3SvgaParser?.decodeFromURL(URL("http://cdn.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.svg3)?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0,true)
                }
            }

            override fun onError() {
            }
        })
        svg4SvgaParser = SVGAParser(this)
        svg4SvgaParser?.decodeFromURL(URL("http://cdn.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.svg4)?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0,true)
                }
            }

            override fun onError() {
            }
        })

        // Progress does not start here; it waits for the interstitial's close or fail callback.
        loadInterstitialAd()
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun onDestroy() {
        // Stops further ticks so the doOnNext block cannot touch views or navigate after the
        // activity is gone.
        timerDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Builds year.month.day from today shifted by day days, and Calendar.add rolls over month and
     * year ends. MONTH is zero-based, hence the +1, and no zero padding is added, so month index 0
     * with day 5 gives a string ending in ".1.5".
     */
    private fun formatDateAfterDays(day: Int): String {
        val now = Calendar.getInstance()
        // 设置为距离现在有day天的日期
        now.add(Calendar.DATE, day)
        return now[Calendar.YEAR].toString() +
                "." +
                (now[Calendar.MONTH] + 1).toString() +
                "." +
                now[Calendar.DAY_OF_MONTH].toString()
    }

    private fun startProgressTimer(){
        // The counter is local to each call, so restarting the timer resets progress to the start.
        var time = 0
        // Disposes any still-active earlier subscription so two timers never drive the same views.
        timerDisposable?.let {
            if (!it.isDisposed){
                timerDisposable?.dispose()
            }
        }
        // Emits once a second; observeOn puts the filter and doOnNext on the main thread, where
        // the view updates must run.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                running
            }.doOnNext{
                // time counts only ticks that passed the filter, so paused seconds do not count.
                // Values 2, 3, 4, 6 and 8 fall to the empty else branch, which spaces the four
                // steps apart.
                time += 1
                when(time) {
                    1 -> {
                        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        // Each step scrolls the percentage from the previous stop to the next, in
                        // quarters: 0 to 25, 25 to 50, 50 to 75, 75 to 100.
                        findViewById<ScrollingDigitalAnimationTextView>(R.id.tv_percent).setNumberString("0","25")
                    }
                    5 -> {
                        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                        findViewById<ScrollingDigitalAnimationTextView>(R.id.tv_percent).setNumberString("25","50")
                        // Pauses before the reward video, so the counter stays at 5 until the ad
                        // closes or errors. Tick 7 therefore comes at least two running seconds
                        // after the ad ends.
                        running = false
                        showRewardVideo()
                    }
                    7 -> {
                        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right3).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg3).visibility = View.GONE
                        findViewById<ScrollingDigitalAnimationTextView>(R.id.tv_percent).setNumberString("50","75")
                    }
                    9 ->{
                        // Disposed first so no further ticks arrive; the remaining lines in this
                        // branch still run for the current tick.
                        timerDisposable?.dispose()
                        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right3).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right4).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg3).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg4).visibility = View.GONE
                        findViewById<ScrollingDigitalAnimationTextView>(R.id.tv_percent).setNumberString("75","100")

                        // Stores today's date from formatDateAfterDays(0) next to the per-mode
                        // flag, both under SPUtils keys.
                        SPUtils.getInstance().put("key_recharge_date", formatDateAfterDays(0))
                        // A mode outside 1 to 6 writes no flag, but it still stores the date and
                        // navigates.
                        when (mode) {
                            1 -> {
                                SPUtils.getInstance().put("key_recharge_pm", true)
                            }
                            2 -> {
                                SPUtils.getInstance().put("key_recharge_ly", true)
                            }
                            3 -> {
                                SPUtils.getInstance().put("key_recharge_mkf", true)
                            }
                            4 -> {
                                SPUtils.getInstance().put("key_recharge_wx", true)
                            }
                            5 -> {
                                SPUtils.getInstance().put("key_recharge_gps", true)
                            }
                            6 -> {
                                SPUtils.getInstance().put("key_recharge_clq", true)
                            }
                        }
                        // Passes mode on to the finish screen, then closes this one so back does
                        // not return to a finished scan.
                        ActivityNavigator.navigate("/moduleCoreFindyr/RechargeOptimizeFinishActivity",mode)
                        finish()
                    }
                    else -> {

                    }
                }
            }.doOnComplete { }.doOnError(ErrorLogConsumer).subscribe()
    }

    private fun loadInterstitialAd() {
        // Closing and failing both start the timer, so progress begins whether or not an ad shows;
        // onAdShow does nothing.
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onAdShow() {

            }

            override fun onClose() {
                startProgressTimer()
            }

            override fun onFail() {
                startProgressTimer()
            }

        })
    }

    private fun showRewardVideo() {
        // The loading dialog covers the wait for the ad. It is cancelled on show, complete, close
        // and error.
        LoadingDialog.show(this)
        RewardVideoLoader.loadRewardVideo(this, AdConfig.sigmobAppId , object :RewardVideoLoader.RewardVideoListener{
            override fun onAdClose(ecpm: String) {
                LoadingDialog.cancel()
                // Setting running back to true resumes the paused timer. onError does the same so
                // a failed ad does not stall progress, while onAdSkip and onReward leave it false.
                running = true
            }

            override fun onAdShow() {
                LoadingDialog.cancel()
            }

            override fun onAdComplete() {
                LoadingDialog.cancel()
            }

            override fun onAdSkip() {
            }

            override fun onError() {
                LoadingDialog.cancel()
                running = true
            }

            override fun onAdVideoBarClick() {
            }

            override fun onReward(isReward: Boolean) {

            }

        })
    }

    /**
     * Logs any error reaching the timer stream, attached through doOnError.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Log.e("XXXXXX", "throw:$e")
        }

    }
}
