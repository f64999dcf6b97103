/*
 * Result screen that plays an SVGA animation decoded from a URL, shows a banner ad, and starts a
 * fake optimizing run when the optimize button is tapped. That tap shows a dialog with a second
 * banner and starts a one-second timer that steps a progress label. The first step pauses the
 * timer while a reward video loads. If the load fails the steps resume, and on the fifth they
 * navigate to the finish screen. If the ad shows, the timer is stopped, and closing the ad reports
 * its ecpm and navigates instead. The timer subscription is shared by the click handler, the ad
 * callbacks and onDestroy. Both back paths flag the three main fragments as returning from this
 * result.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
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
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.net.URL
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_wifi3_fpj_result.*

@Route(name = "", path = "/moduleCoreFindyr/Wifi3FpjResultActivity")
class Wifi3FpjResultActivity : BaseActivity() {

    // Current progress timer; replaced on every optimize tap and disposed when the ad shows, at
    // 100% or on destroy.
    private var timerDisposable: Disposable? = null
    // Read by the timer filter: while false, ticks are dropped, so the step counter does not
    // advance; set false on the first step and back to true only if the reward video fails.
    var proceedEnabled: Boolean = true
    private var svgaParser: SVGAParser? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_fpj_result
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    @RequiresApi(23)
    override fun initData() {
        (StatusBarUtils.transparencyBar(this, false))

        // Decodes the animation asynchronously; the callbacks fire later, so the view may not be
        // ready yet.
        svgaParser = SVGAParser(this)
        svgaParser?.let {
            it.decodeFromURL(
                URL("http://cdn.example/files/0123/7b7f08617eeda13888e46ce3.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        svg?.let {
                            // Shows frame 0, and with the true flag starts playing from it.
                            svg.setVideoItem(videoItem)
                            svg.stepToFrame(0, true)
                        }
                    }

                    // A failed decode is ignored and the view stays without animation.
                    override fun onError() {}
                })
        }

        loadBannerAd(this, fl_banner)
    }
    // Requests a full-screen video ad with the sigmob app key; every callback is empty, so nothing
    // follows the ad.
    private fun loadAd() {
        FullScreenVideoLoader().loadFullScreenVideo(
            this,
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {

                override fun onAdShow() {}

                override fun onClose() {}

                override fun onFail() {}
            })
    }
    override fun initListener() {
        // Flags the fragments before finishing so they can tell they were reached from this
        // result.
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Wifi3MainFragment.setBackFromResult(true)
                Wifi4MainFragment.setBackFromResult(true)
                Wifi5MainFragment.setBackFromResult(true)
                finish()
            }
        })


        tv_optimize.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ll_dialog.setVisibility(View.VISIBLE)
                //加载banner广告
                loadBannerAd(this@Wifi3FpjResultActivity, fl_banner1)
                // Step counter local to this tap, so each tap restarts the progress at 10%.
                var i: Int = 0
                // Disposes any earlier timer so repeated taps never leave two timers stepping the
                // same label.
                val oldDisposable: Disposable? =
                    this@Wifi3FpjResultActivity.timerDisposable
                if (oldDisposable != null) {
                    if (!oldDisposable.isDisposed()) {
                        oldDisposable.dispose()
                    }
                }
                // The interval emits every second on a background scheduler, and the steps run on
                // the main thread because they touch views.
                this@Wifi3FpjResultActivity.timerDisposable =
                    Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        )
                        .filter(object : Predicate<Long> {
                            override fun test(o: Long): Boolean {
                                return this@Wifi3FpjResultActivity.proceedEnabled
                            }
                        })
                        .doOnNext(object : Consumer<Long> {
                            override fun accept(aLong: Long) {
                                // Post-increment: the first tick that passes the filter matches 0
                                // and leaves i at 1. If the reward video fails at once, the label
                                // shows 10%, 30%, 60%, 80% and 100% on consecutive passing ticks,
                                // and then the screen navigates.
                                when (i++) {
                                    0 -> {
                                        tv_progress!!.setText("10%")
                                        // Pauses stepping before the asynchronous ad load, so the
                                        // progress does not run on to 100% while the ad is
                                        // pending.
                                        this@Wifi3FpjResultActivity.proceedEnabled = false
                                        RewardVideoLoader.loadRewardVideo(
                                            this@Wifi3FpjResultActivity, AdConfig.sigmobAppId,
                                            object: RewardVideoLoader.RewardVideoListener {
                                                override fun onError() {
                                                    // A failed load lets the timer resume from 30%.
                                                    this@Wifi3FpjResultActivity.proceedEnabled = true
                                                }

                                                override fun onAdShow() {
                                                   // Once the ad is visible the timer stops for good;
                                                   // leaving the screen then waits for onAdClose.
                                                   timerDisposable?.dispose()
                                                }

                                                override fun onAdComplete() {
                                                }

                                                override fun onAdSkip() {
                                                  }

                                                override fun onReward(isReward: Boolean) {
                                                }

                                                override fun onAdVideoBarClick() {
                                                }

                                                override fun onAdClose(ecpm: String) {
                                                    LoadingDialog.cancel()
                                                    // The ecpm string is parsed and truncated, for
                                                    // example 12.9 becomes 12. A non-numeric value
                                                    // throws NumberFormatException before the
                                                    // navigation.
                                                    ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                                                    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3FpjFinishActivity")
                                                    finish()
                                                }
                                            }
                                        )
                                    }
                                    1 -> tv_progress!!.setText("30%")
                                    2 -> tv_progress!!.setText("60%")
                                    3 -> tv_progress!!.setText("80%")
                                    // Final step: stops the timer so no further ticks arrive, then
                                    // moves to the finish screen without an ad.
                                    4 -> {
                                        tv_progress!!.setText("100%")
                                        val disposable: Disposable? =
                                            this@Wifi3FpjResultActivity.timerDisposable
                                        if (disposable != null) {
                                            disposable.dispose()
                                        }
                                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3FpjFinishActivity")
                                        this@Wifi3FpjResultActivity.finish()
                                    }
                                }
                            }
                        })
                        .doOnComplete(Wifi3FpjActivity.CompleteAction.instance)
                        .doOnError(ErrorLogConsumer.INSTANCE)
                        .subscribe()
            }
        })
    }


    // Sizes the container to the screen width minus 34dp in pixels and requests the ad at that
    // width converted back to dp. At 1080px and density 3, 34dp is 102px, giving 978px, or 326dp.
    // BannerAdListener then shows or hides the container.
    fun loadBannerAd(context: Context, flBanner: LinearLayout) {
        //给的是以px为单位的，这里要纠正为dp
        val expressWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams: ViewGroup.LayoutParams = flBanner.getLayoutParams()
        layoutParams.width = expressWidth
        flBanner.setLayoutParams(layoutParams)

        FeedAdLoader.loadFeedAd2(
            context,
            flBanner,
            DensityUtils.px2dp(expressWidth),
            0F,
            BannerAdListener(flBanner)
        )
    }


    // super finishes the activity first; the fragment flags are still set, as on the back button.
    override fun onBackPressed() {
        super.onBackPressed()

        Wifi3MainFragment.setBackFromResult(true)
        Wifi4MainFragment.setBackFromResult(true)
        Wifi5MainFragment.setBackFromResult(true)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops a timer still running so its ticks cannot reach the views after the activity is
        // destroyed.
        if (timerDisposable != null) {
            if (!timerDisposable!!.isDisposed) {
                timerDisposable?.dispose()
            }
        }
    }


}
