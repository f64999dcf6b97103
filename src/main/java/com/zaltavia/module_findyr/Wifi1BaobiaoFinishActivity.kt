/*
 * Shows a screen where four spinner animations are replaced one by one by check images, then
 * records a flag and moves on to another screen. initView decodes five SVGA animations from URLs
 * into their views and loads a full-screen video ad. When that ad closes or fails, startCountdown
 * runs a one-second RxJava interval on the main thread that steps the views forward and finishes
 * at its fifth counted tick. The cancel button sets timerRunning to false so ticks are dropped
 * while a reward video plays, and the reward callbacks set it back to true. onDestroy disposes the
 * interval.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.config.router.ActivityNavigator
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import app.report.ReportManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(name = "", path = "/moduleCoreFindyr/Wifi1BaobiaoFinishActivity")
class Wifi1BaobiaoFinishActivity : BaseActivity() {
    /**
     * Each parser is kept in a field and started once in initView; nothing else reads them
     * afterwards.
     */
    private var svgaMain: SVGAParser? = null
    private var svgaLoading1: SVGAParser? = null
    private var svgaLoading2: SVGAParser? = null
    private var svgaLoading3: SVGAParser? = null
    private var svgaLoading4: SVGAParser? = null

    private var timerDisposable: Disposable? = null
    /**
     * The interval's filter reads this on every tick, so while it is false the ticks are dropped
     * and the countdown is paused, not reset.
     */
    private var timerRunning = true // 定时器状态标记

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_baobiao_finish
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun initListener() {
        // The back arrow marks all five main fragments for refresh before finishing, the same as
        // onBackPressed.
        findViewById<android.widget.ImageView>(R.id.iv_back).setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi1MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            this.finish()
        }

        // 取消保护按钮点击事件
        findViewById<android.widget.LinearLayout>(R.id.ll_cancel_protect).setOnClickListener {
            // Pauses the countdown while the loading dialog and the reward video are on screen.
            timerRunning = false
            // A fresh local flag for each click, so a reward from an earlier video cannot count
            // for this one.
            var isFinish = false
            LoadingDialog.show(this)
            RewardVideoLoader.loadRewardVideo(
                this, AdConfig.sigmobAppId,
                object : RewardVideoLoader.RewardVideoListener {
                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onError() {
                        LoadingDialog.cancel()
                        timerRunning = true
                    }

                    override fun onReward(isReward: Boolean) {
                        // onReward may arrive before onAdClose; the flag only records the result,
                        // and onAdClose acts on it.
                        isFinish = isReward // 用户达到激励条件
                    }

                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        if (isFinish) {
                            // The ecpm string is parsed as a double and then truncated, so "12.7"
                            // is reported as 12.
                            ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                            // Only a completed reward clears the flag and leaves the screen;
                            // without a reward a toast is shown and the countdown resumes.
                            SPUtils.getInstance().put("key_wifi1_baobiao", false)
                            finish()
                        } else
                            ToastUtil.showToast("请看完视频")
                        // Runs after both branches; when finish() was called the activity is
                        // closing, and onDestroy disposes the interval anyway.
                        timerRunning = true
                    }

                    override fun onAdSkip() {
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }
                }
            )
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        svgaMain = SVGAParser(this)
        // Decodes the main animation into R.id.svg; onError is empty, so a failed download leaves
        // that view blank.
        svgaMain?.decodeFromURL(
            URL("http://cdn.example/files/1123/b351a368e82a3ea8eb26b8fc.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val view = findViewById<com.opensource.svgaplayer.SVGAImageView>(R.id.svg)
                    view?.setVideoItem(videoItem)  // 加载SVGA资源
                    view?.stepToFrame(0, true)       // 从第一帧开始播放
                }
            }
        )

        // Starting state: all check images hidden and all spinners shown; the countdown later
        // reverses this one slot at a time.
        findViewById<ImageView>(R.id.iv_right1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right4).visibility = View.GONE
        findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg3).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg4).visibility = View.VISIBLE

        // Each of the four parsers decodes the same file on its own and fills only its own view,
        // svg1 to svg4.
        svgaLoading1 = SVGAParser(this)
        svgaLoading1?.decodeFromURL(
            URL("http://cdn.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val view = findViewById<SVGAImageView>(R.id.svg1)
                    view?.setVideoItem(videoItem)  // 加载SVGA资源
                    view?.stepToFrame(0, true)       // 从第一帧开始播放
                }
            }
        )
        svgaLoading2 = SVGAParser(this)
        svgaLoading2?.decodeFromURL(
            URL("http://cdn.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val view = findViewById<SVGAImageView>(R.id.svg2)
                    view?.setVideoItem(videoItem)  // 加载SVGA资源
                    view?.stepToFrame(0, true)       // 从第一帧开始播放
                }
            }
        )
        svgaLoading3 = SVGAParser(this)
        svgaLoading3?.decodeFromURL(
            URL("http://cdn.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val view = findViewById<SVGAImageView>(R.id.svg3)
                    view?.setVideoItem(videoItem)  // 加载SVGA资源
                    view?.stepToFrame(0, true)       // 从第一帧开始播放
                }
            }
        )
        svgaLoading4 = SVGAParser(this)
        svgaLoading4?.decodeFromURL(
            URL("http://cdn.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val view = findViewById<SVGAImageView>(R.id.svg4)
                    view?.setVideoItem(videoItem)  // 加载SVGA资源
                    view?.stepToFrame(0, true)       // 从第一帧开始播放
                }
            }
        )
        // Called right after the animations start; the countdown does not begin until the ad
        // reports close or failure.
        showRewardAd()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi1MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * Loads a full-screen video ad; onClose and onFail both start the countdown, so the screen
     * moves on even when no ad is shown.
     */
    private fun showRewardAd() {
        FullScreenVideoLoader().loadFullScreenVideo(
            this,
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {
                }

                override fun onClose() {
                    startCountdown()
                }

                override fun onFail() {
                    startCountdown()
                }
            }
        )
    }

    // 获取经过指定天数后的日期
    private fun getDateAfterDays(days: Int): String {
        // Day arithmetic is left to Calendar, so adding days rolls over month and year ends
        // correctly.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, days)
        val year = calendar.get(Calendar.YEAR).toString()
        // Calendar.MONTH counts from zero, so a stored value of 2 becomes 3; no part of the result
        // is zero-padded.
        val month = (calendar.get(Calendar.MONTH) + 1)
        val day = calendar.get(Calendar.DATE)
        return "$year.$month.$day"
    }

    // 启动倒计时
    private fun startCountdown() {
        // The count is local to each call, so a new countdown always starts from zero.
        var count = 0 // 计数器
        // 取消上一个定时器（如果存在）
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        // 新建定时器
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { timerRunning }    // 仅在允许的情况下继续
            .doOnNext {
                // Only ticks that pass the filter are counted; with two paused seconds, the fifth
                // count arrives about seven seconds after the start.
                count++
                when (count) {
                    // Each case sets every earlier slot again as well as its own, so the views end
                    // up correct even if an earlier step was missed.
                    1 -> {
                        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                    }

                    2 -> {
                        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                    }

                    3 -> {
                        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right3).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg3).visibility = View.GONE
                    }

                    // Tick four makes no change, which keeps the three-check state on screen for
                    // one more second.
                    4 -> {}
                    // The fifth counted tick shows all four checks and then performs the final
                    // step.
                    5 -> {
                        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right3).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_right4).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg3).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg4).visibility = View.GONE

                        // getDateAfterDays(0) gives today's date in the year.month.day form,
                        // stored before the flag is set to true.
                        SPUtils.getInstance()
                            .put("key_recharge_date", "${getDateAfterDays(0)}")
                        SPUtils.getInstance().put("key_wifi1_baobiao", true)

                        // Opens the next screen by route, then finishes this one so that back does
                        // not return here.
                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoFinish1Activity")
                        finish()
                    }

                    else -> {
                    }
                }
            }
            .doOnComplete { }
            .doOnError(ErrorIgnoringConsumer)
            .subscribe()
    }

    /**
     * doOnError passes any error from the interval to this consumer, whose accept does nothing.
     */
    private object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消定时器
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
    }
}
