/*
 * Shows a waiting screen with a looping SVGA animation and a width-fitted feed banner, then after
 * five one-second ticks requests a reward video and moves on to the finish screen. initView sets
 * up the status bar, the banner and the animation. initData starts an RxJava interval whose fifth
 * tick disposes the timer and loads the reward video; either the video's close or its error
 * navigates to the finish route and closes this activity. Leaving by the back icon or the back key
 * marks three main fragments as needing a refresh.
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
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.LoadingDialog

import com.bytedance.sdk.openadsdk.TTFeedAd

import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import app.config.router.ActivityNavigator
import app.report.ReportManager
import adconfig.AdConfig
import ad.gromore.FeedAdLoader
import ad.gromore.RewardVideoLoader

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_wifi3_wlhd_jw.*

import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(name = "", path = "/moduleCoreFindyr/Wifi3WlhdJwActivity")
class Wifi3WlhdJwActivity : BaseActivity()  {

    /**
     * Created in initView for the single remote decode; its completion callback draws into the svg
     * view.
     */
    private var svgaParser: SVGAParser? = null


    override fun getLayoutId()= R.layout.activity_wifi3_wlhd_jw

    override fun initListener() {

        // The three fragments are flagged before finishing so they refresh when shown again;
        // onBackPressed does the same for the system back key.
        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            finish()
        }

    }

    /**
     * Returns the current date shifted by daysToAdd as year.month.day with no zero padding;
     * Calendar.add rolls month and year over, so adding one day to the last day of a month gives
     * day 1 of the next month.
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

        StatusBarUtils.transparencyBar(this,false)
        loadBannerAd(this, fl_banner)

        svgaParser = SVGAParser(this)
        // The decode completes asynchronously, and svg is a synthetic view lookup that can be
        // null, so the result is applied only when the view is found.
        this.svgaParser?.let {
            it.decodeFromURL(
                URL("http://media.example/files/0123/c3a4a0030afa66f940fda9d7.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if(svg!=null)
                        {
                            svg.setVideoItem(videoItem)
                            // stepToFrame with true shows frame 0 and starts playback from it.
                            svg.stepToFrame(0, true)
                        }
                    }

                    // A failed decode leaves the svg view empty; the timer and the ad flow carry
                    // on regardless.
                    override fun onError() {
                    }
                }
            )
        }

    }

    fun loadBannerAd(activity: Context, layout: LinearLayout) {
        // Screen width minus 34dp of margin, in pixels; on a 1080px screen at density 3 this is
        // 1080 - 102 = 978px, passed on as about 326dp.
        val adWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)

        // The container is resized first so it matches the width handed to the loader.
        val params = layout.getLayoutParams()
        params.width = adWidth
        layout.setLayoutParams(params)

        //根据传入的adWidth 加载自适应banner，宽度转换为dp
        FeedAdLoader.loadFeedAd2(
            activity,
            layout,
            DensityUtils.px2dp(adWidth),
            0f,
            BannerAdListener(layout)
        )
    }

    /**
     * Keeps the container hidden as GONE on error so no blank gap remains, and shows it only once
     * an ad arrives.
     */
    private class BannerAdListener(val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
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
     * Holds the running interval so a repeated initData or onDestroy can dispose it.
     */
    private var timerDisposable:Disposable? = null

    override fun enableToolbar(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Captured by the tick lambda, so each initData call counts again from zero.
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
            .doOnNext {
                // Interval emits its first value after one second, so tem reaches 5 about five
                // seconds after subscribing.
                tem++



                when(tem)
                {

                    5->{

                        // Disposed before the ad loads so no further ticks arrive while the video
                        // plays; tem never passes 5.
                        timerDisposable?.dispose()

                        RewardVideoLoader.loadRewardVideo(this, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener{
                            override fun onAdClose(aEcpm: String) {

                             LoadingDialog.cancel()
                                // The ECPM string is parsed as a double and truncated, so "12.7"
                                // reports 12.
                                ReportManager.reportAdEcpm(aEcpm.toDouble().toInt())
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WlhdFinishActivity")
                                finish()

                            }

                            override fun onAdShow() {

                            }

                            override fun onAdVideoBarClick() {
                            }

                            override fun onReward(isReward: Boolean) {
                            }

                            override fun onAdSkip() {
                            }

                            override fun onAdComplete() {
                            }

                            // A failed video still continues to the finish screen, without
                            // reporting ECPM or cancelling LoadingDialog.
                            override fun onError() {
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WlhdFinishActivity")
                                finish()
                            }

                        })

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
     * Disposing here stops a pending tick from loading the video or navigating after the activity
     * is gone.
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
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)

    }

}
