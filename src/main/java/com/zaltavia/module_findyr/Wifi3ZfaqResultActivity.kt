/*
 * Shows a result screen with an animation decoded from a remote SVGA file and a feed banner.
 * Tapping the optimize button reveals a dialog with a second banner and starts a one-second
 * progress timer. The timer's first tick shows 10%, pauses the timer through isRunning and
 * requests a reward video. Closing that ad reports its ecpm and opens the finish screen, while an
 * ad error resumes ticks through 30%, 60% and 80% to 100%, which also opens the finish screen. The
 * tap handler, the ad listener, the fifth tick and onDestroy all dispose the one shared
 * progressTimer, and leaving by the back arrow or back key flags the four main fragments to
 * refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.LoadingDialog

import app.config.router.ActivityNavigator
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import app.report.ReportManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_wifi3_zfaq_result.*

import java.net.URL
import java.util.concurrent.TimeUnit

@Route(name = "", path = "/moduleCoreFindyr/Wifi3ZfaqResultActivity")
class Wifi3ZfaqResultActivity : BaseActivity() {
    /**
     * Created in initData just before it decodes the animation.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * Holds the live progress subscription, so later taps and onDestroy can stop it.
     */
    private var progressTimer: Disposable? = null

    /**
     * Requests a full-screen video ad with AdLoadCallback, whose handlers are all empty, so
     * nothing here reacts to the ad showing, closing or failing.
     */
    private fun loadAd() {
        FullScreenVideoLoader().also {
            it.loadFullScreenVideo(this@Wifi3ZfaqResultActivity, AdConfig.sigmobAppKey, AdLoadCallback())
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_zfaq_result
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            // Marks all four main fragments to refresh before closing, the same set that
            // onBackPressed flags.
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            finish()
        }
        tv_optimize.setOnClickListener {
            // Each tap shows the dialog again and loads a fresh banner into it.
            ll_dialog.visibility = View.VISIBLE
            loadBannerAd(this@Wifi3ZfaqResultActivity, fl_banner1)
            // count only advances on ticks that pass the isRunning filter, so paused seconds never
            // move the progress.
            var count = 0
            // Disposes any earlier timer so repeated taps do not run two tickers that update the
            // same views.
            if (progressTimer != null && !progressTimer!!.isDisposed) progressTimer!!.dispose()
            // Advances the progress once per second while it is not paused
            progressTimer = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        return@filter isRunning
                    }
                    .doOnNext {
                        // For example, tick 1 shows 10% and pauses. If the reward ad fails, the
                        // next running tick makes count 2 and shows 30%, then 60% and 80%, and
                        // count 5 shows 100% and navigates.
                        when (++count) {
                            1 -> {
                                tv_progress.text = "10%"
                                // Blocks further ticks until the reward video either closes, which
                                // finishes here, or fails, which resumes them.
                                isRunning = false
                                RewardVideoLoader.loadRewardVideo(
                                        this@Wifi3ZfaqResultActivity,
                                        AdConfig.sigmobAppId,
                                        object : RewardVideoLoader.RewardVideoListener {
                                            override fun onAdShow() {
                                                // Stops the timer once the ad is on screen, so the
                                                // progress cannot reach 100% and navigate a second
                                                // time.
                                                progressTimer?.dispose()
                                            }

                                            override fun onReward(verify: Boolean) {
                                            }

                                            override fun onAdVideoBarClick() {
                                            }

                                            override fun onAdClose(ecpm: String) {
                                                LoadingDialog.cancel()
                                                // The ecpm string is parsed as a Double and
                                                // truncated to an Int. A non-numeric string throws
                                                // NumberFormatException at this point.
                                                ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3ZfaqFinishActivity")
                                                finish()
                                            }

                                            override fun onAdComplete() {
                                            }

                                            override fun onAdSkip() {
                                            }

                                            override fun onError() {
                                                // Lets the timer continue so the progress reaches
                                                // 100% without the ad.
                                                isRunning = true
                                            }

                                        }
                                )
                            }
                            2 -> {
                                tv_progress.text = "30%"
                            }
                            3 -> {
                                tv_progress.text = "60%"
                            }
                            4 -> {
                                tv_progress.text = "80%"
                            }
                            5 -> {
                                tv_progress.text = "100%"
                                // Disposed before navigating so no further tick runs after finish.
                                progressTimer?.dispose()
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3ZfaqFinishActivity")
                                finish()
                            }
                        }
                    }
                    .doOnComplete {
                    }
                    .doOnError(ErrorLogConsumer)
                    .subscribe()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        StatusBarUtils.transparencyBar(this@Wifi3ZfaqResultActivity, false)
        svgaParser = SVGAParser(this@Wifi3ZfaqResultActivity)
        // Decoding runs asynchronously. On success the entity is bound to the view and played from
        // frame 0, since stepToFrame's second argument starts playback.
        svgaParser?.decodeFromURL(URL("http://assets.example/files/0123/7a3cb4a21cab8c5dc62c30e5.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Skips binding when the view lookup returns null.
                        if (svg != null) {
                            svg.videoItem = videoItem
                            svg.stepToFrame(0, true)
                        }
                    }

                    // A failed decode leaves the animation view empty.
                    override fun onError() {
                    }
                })
        // Loads the page's own banner, separate from the dialog's fl_banner1.
        loadBannerAd(this@Wifi3ZfaqResultActivity, fl_banner)
    }

    // While false, the progress timer skips its ticks (e.g. while the reward video is pending)
    var isRunning = true

    /**
     * Sets the container to the screen width minus 34dp and passes that width in dp to the feed
     * loader with a height of 0. For example, 1080px at density 3 gives 1080 − 102 = 978px, which
     * is 326dp. The container is shown on success and hidden on error.
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        // Reassigning the params is what applies the new width to the view.
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(width), 0f, object : FeedAdLoader.SingleFeedAdCallback {
            override fun onSuccess(ad: TTFeedAd?) {
                fl_banner.visibility = View.VISIBLE
            }

            override fun onError() {
                fl_banner.visibility = View.GONE
            }
        })

    }

    override fun onBackPressed() {
        // Calls super first, so the activity is already finishing when the same four refresh flags
        // as the back arrow are set.
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so no tick updates views or navigates after the activity is destroyed.
        if (progressTimer != null && !progressTimer!!.isDisposed) progressTimer!!.dispose()
    }
}
