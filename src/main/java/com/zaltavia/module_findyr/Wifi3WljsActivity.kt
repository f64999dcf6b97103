/*
 * Runs a timed progress screen that raises a bar and a percentage label by 10% per counted second,
 * pauses at 50% for a full-screen video ad, and opens the result screen at 100%. initView sets up
 * the status bar, a width-fitted feed banner and a looping SVGA animation. initData drives
 * everything from one RxJava interval whose ticks pass a filter on timerEnabled; the fifth counted
 * tick clears that flag and calls showAdOnFinish, whose close or failure callback sets it again.
 * The tenth counted tick disposes the timer, navigates and finishes. Leaving by the back icon or
 * the back key flags three main fragments for refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils

import com.bytedance.sdk.openadsdk.TTFeedAd

import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import app.config.router.ActivityNavigator
import adconfig.AdConfig
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_wifi3_wljs.*

import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(name = "", path = "/moduleCoreFindyr/Wifi3WljsActivity")
class Wifi3WljsActivity : BaseActivity() {

    /**
     * Created in initView for the single remote decode; its completion callback draws into the svg
     * view.
     */
    private var svgaParser: SVGAParser? = null
    override fun getLayoutId() = R.layout.activity_wifi3_wljs

    override fun initListener() {

        // The three fragments are flagged before finishing so they refresh when shown again;
        // onBackPressed does the same for the system back key.
        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)

            finish()
        }

    }


    /**
     * Returns the current date shifted by daysToAdd as year.month.day with no zero padding;
     * Calendar.add rolls month and year over at their ends.
     */
    private fun getFormattedDate(daysToAdd: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd)

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1 // Month is zero-indexed
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        return "${year}.${month}.${day}"
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        loadBannerAd(this, fl_banner)

        svgaParser = SVGAParser(this)
        this.svgaParser?.let {
            it.decodeFromURL(
                URL("http://media.example/files/0123/56569eed147efed17f9dd177.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // svg is a synthetic view lookup that can be null when the decode
                        // finishes, so the result is applied only when the view is found; true in
                        // stepToFrame starts playback from frame 0.
                        if (svg != null) {
                            svg.setVideoItem(videoItem)
                            svg.stepToFrame(0, true)
                        }
                    }

                    override fun onError() {
                    }
                }
            )
        }

    }

    fun loadBannerAd(activity: Context, layout: LinearLayout) {
        // Screen width minus 34dp of margin, in pixels; on a 1080px screen at density 3 this is
        // 978px, which the loader gets as about 326dp.
        val adWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)

        val params = layout.getLayoutParams()
        params.width = adWidth
        layout.setLayoutParams(params)

        //根据传入的adWidth 加载自适应banner，宽度转换为dp
        FeedAdLoader.loadFeedAd2(
            activity,
            layout,
            DensityUtils.px2dp(adWidth),
            0f,
            WljsBannerAdListener(layout)
        )
    }

    /**
     * Keeps the container hidden as GONE on error so no blank gap remains, and shows it only once
     * an ad arrives.
     */
    private class WljsBannerAdListener(val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(ttFeedAd: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * Holds the running interval so a repeated initData, the tenth tick or onDestroy can dispose
     * it.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Read by the interval filter and written from the tick handler and the ad callbacks; while
     * false, ticks are dropped and tem does not advance.
     */
    private var timerEnabled = true // 表示是否启用计时器


    override fun enableToolbar(): Boolean {
        return false
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Counts only the ticks that pass the filter, so the step reached does not depend on time
        // spent in the ad.
        var tem = 0

        // 取消之前的计时器，如果有的话
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        // 创建新的计时器，每秒发出一次事件
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()) // 在IO线程上订阅
            .observeOn(AndroidSchedulers.mainThread()) // 在主线程观察结果
            .filter { isTimerEnabled() } // 根据计时器启用或禁用状态来筛选事件
            .doOnNext {
                tem++

                when (tem) {

                    // Each step sets the label and the bar to tem times ten, so step 3 shows "30%"
                    // and progress 30.
                    1 -> {
                        tv_progress.text = "10%"
                        progress.setProgress(10)
                    }

                    2 -> {
                        tv_progress.text = "20%"
                        progress.setProgress(20)
                    }

                    3 -> {
                        tv_progress.text = "30%"
                        progress.setProgress(30)
                    }


                    4 -> {
                        tv_progress.text = "40%"
                        progress.setProgress(40)
                    }

                    5 -> {

                        tv_progress.text = "50%"
                        progress.setProgress(50)
                        // Pausing before the ad is requested means step 6 cannot arrive until a
                        // callback re-enables the timer.
                        setTimerEnabled(false) // 在加载广告前，先暂停计时器

                        // The interval stays subscribed during the ad; only the flag holds the
                        // count at 5.
                        showAdOnFinish() // 调用显示广告的方法
                    }


                    6 -> {

                        tv_progress.text = "60%"
                        progress.setProgress(60)
                    }

                    7 -> {
                        tv_progress.text = "70%"
                        progress.setProgress(70)
                    }

                    8 -> {
                        tv_progress.text = "80%"
                        progress.setProgress(80)
                    }

                    9 -> {
                        tv_progress.text = "90%"
                        progress.setProgress(90)
                    }


                    10 -> {
                        tv_progress.text = "100%"
                        progress.setProgress(100)
                        // Disposed so no further ticks run after navigation; with a minimum of ten
                        // counted seconds, this step is reached about ten seconds after
                        // subscribing plus any time paused.
                        timerDisposable?.dispose()

                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsResultActivity")
                        finish()

                    }


                }


            }
            .doOnComplete {
                // 计时器完成后的操作
            }
            .doOnError {
                // 错误处理
                Log.e("XXXXXX", "throw:$it")
            }
            .subscribe() // 开始订阅

    }

    /**
     * Loads and shows a full-screen video; either closing it or failing to load resumes the count,
     * so the screen reaches 100% in both cases.
     */
    private fun showAdOnFinish() {
        FullScreenVideoLoader().loadFullScreenVideo(
            this ,
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {
                    // 广告展示回调
                }

                // Without this, the filter would drop every later tick and the screen would stay
                // at 50%.
                override fun onClose() {
                    setTimerEnabled(true) // 在广告关闭后，恢复计时器
                }

                override fun onFail() {
                    setTimerEnabled(true) // 在广告加载失败后，也恢复计时器
                }
            })
    }

    /**
     * Disposing here stops a pending tick from updating views or navigating after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 在活动销毁时取消计时器
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * super.onBackPressed finishes the activity; the refresh flags are set afterwards in the same
     * call.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        Wifi3MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)

    }

    /**
     * The interval filter reads this on each tick.
     */
    fun isTimerEnabled() = timerEnabled

    fun setTimerEnabled(enabled: Boolean) {
        timerEnabled = enabled
    }

}
