/*
 * Runs a result screen that shows a random usage figure and percentage, plays an animation fetched
 * from a remote file, and fills two banner containers with feed ads. Tapping the optimize button
 * opens an in-page panel and starts a one-second RxJava timer that steps a progress label from 10%
 * to 100%. The first counted tick pauses the timer through the shared isCounting flag and requests
 * a reward video. Closing that video, or the timer reaching its fifth counted tick after an ad
 * error, opens the finish screen with the same progress value and closes this one. timerDisposable
 * holds the single live timer, so a new tap, a shown ad or onDestroy can stop it.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAImageView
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
import app.report.ReportManager
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URL
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_wifi3_lljk_result.*

@Route(path = "/moduleCoreFindyr/Wifi3LljkResultActivity", name = "")
class Wifi3LljkResultActivity : BaseActivity() {
    // The progress timer only advances while this is true; it is paused while the reward video is pending
    var isCounting = true
    // Replaced in initView by a random value in 10..30, e.g. 17, which tv2 shows as "17%" and both
    // navigation paths pass to the finish screen.
    private var progress = 20

    // The running progress timer, or null before the first tap; it is replaced on each tap and
    // disposed by a new tap, a shown ad or onDestroy.
    private var timerDisposable: Disposable? = null
    override fun getLayoutId() = R.layout.activity_wifi3_lljk_result
    override fun enableToolbar() = false
    override fun getToolbarTitle() = ""

    // The back arrow sets the refresh flag on the four main fragments before closing, as
    // onBackPressed also does.
    override fun initListener() {
        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            finish()
        }
        tv_optimize.setOnClickListener {
            ll_dialog.visibility = View.VISIBLE
            loadBannerAd(this, fl_banner1)

            // Tick counter local to this tap, so each tap restarts the sequence at 1; it only
            // grows on ticks that pass the isCounting filter.
            var c:Int = 0
            // Stops a timer left from an earlier tap so two timers never update tv_progress at
            // once.
            if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                timerDisposable?.dispose()
            }
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        // Ticks keep arriving while paused but are dropped here, so c does not
                        // advance until onError sets the flag back.
                        isCounting
                    }
                    .doOnNext {
                        c++
                        when(c){
                            1->{
                                tv_progress.text = "10%"
                                // Pauses the sequence at 10% until the reward video either fails
                                // or is shown.
                                isCounting = false
                                RewardVideoLoader.loadRewardVideo(this, AdConfig.sigmobAppId,object : RewardVideoLoader.RewardVideoListener {
                                    override fun onAdClose(s: String) {
                                        LoadingDialog.cancel()
                                        // The close string is parsed as a number and its integer
                                        // part is reported, e.g. "12.7" is reported as 12.
                                        ReportManager.reportAdEcpm(s.toDouble().toInt())
                                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkFinishActivity",progress)
                                        finish()
                                    }

                                    override fun onAdSkip() {
                                        //没观看完激励视频
                                    }

                                    override fun onAdComplete() {
                                        //观看完激励视频
                                    }

                                    override fun onError() {
                                        // Resumes counting, so the next tick shows 30% and the
                                        // sequence can finish on its own at 100%.
                                        isCounting = true
                                    }

                                    // Once the ad appears the timer is stopped for good, leaving
                                    // onAdClose as the only way to the finish screen.
                                    override fun onAdShow() {
                                        if (timerDisposable != null) {
                                            timerDisposable?.dispose()
                                        }
                                    }

                                    override fun onReward(b: Boolean) {

                                    }

                                    override fun onAdVideoBarClick() {

                                    }
                                })
                            }
                            2->{
                                tv_progress.text = "30%"
                            }
                            3->{
                                tv_progress.text = "60%"
                            }
                            4->{
                                tv_progress.text = "80%"
                            }
                            // Reached only after the ad failed, four counted ticks after the
                            // resume; the timer is stopped before navigating so no later tick
                            // touches the closed screen.
                            5->{
                                tv_progress.text = "100%"
                                if (timerDisposable != null) {
                                    timerDisposable?.dispose()
                                }
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkFinishActivity",progress)
                                finish()
                            }
                        }
                    }
                    .doOnComplete(CompleteHandler)
                    .doOnError(LogErrorConsumer)
                    .subscribe()
        }
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        progress = (10..30).random()
        // Random figure from 1 to 1024 followed by a fixed suffix; it is display only and not
        // stored.
        tv1.text = "${(1..1024).random()}M(严重超标)"
        tv2.text = "$progress%"
        // The parser is kept in a field; the decoded animation is set on the svg view and played
        // from frame 0, while a decode error leaves the view empty.
        svgaParser = SVGAParser(this)
        svgaParser?.decodeFromURL(
            URL("http://cdn.example/files/0123/889d090068bd45339fdca82d.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {
                }
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Looked up by id each time; assignment is skipped when the layout has no view
                    // with that id.
                    if (findViewById<SVGAImageView>(R.id.svg) != null) {
                        findViewById<SVGAImageView>(R.id.svg).videoItem = videoItem
                        findViewById<SVGAImageView>(R.id.svg).stepToFrame(0,true)
                    }
                }
            }
        )
        loadBannerAd(this, fl_banner)
    }
    @SuppressLint("SetTextI18n")
    override fun initData() {

    }
    private var svgaParser: SVGAParser? = null
    // Sizes the container to the screen width minus 34dp and requests a feed ad into it; the
    // container is shown on success and hidden on error. Example: a 1080px screen at density 3
    // gives 1080 - 102 = 978px, passed to the loader as about 326dp.
    fun loadBannerAd(context: Context, flBanner: LinearLayout) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val mExpressContainerWidth = screenWidth - DensityUtils.dp2px(34f)
        val layoutParams = flBanner.layoutParams
        layoutParams.width = mExpressContainerWidth
        flBanner.layoutParams = layoutParams
        // Only the width is fixed here; zero is passed as the height.
        val expressViewHeight = 0f //期望View高度，单位dp
        FeedAdLoader.loadFeedAd2(context, flBanner, DensityUtils.px2dp(mExpressContainerWidth), expressViewHeight, object :
            FeedAdLoader.SingleFeedAdCallback{
            override fun onSuccess(ttFeedAd: TTFeedAd?) {
                flBanner.visibility = View.VISIBLE
            }

            override fun onError() {
                flBanner.visibility = View.GONE
            }
        })
    }
    // super finishes the screen first, then the same four refresh flags as the back arrow are set.
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops ticks from updating views or navigating after the screen is gone.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable?.dispose()
        }
    }
    private fun loadAd() {
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey, EmptyAdListener())
    }
    class EmptyAdListener : FullScreenVideoLoader.FullScreenVideoCallback {

        override fun onClose() {
        }

        override fun onFail() {
        }

        override fun onAdShow() {
        }
    }
    private object CompleteHandler : Action {
        override fun run() {

        }
    }
    // Logs any error from the timer stream under a fixed tag; the stream ends after an error.
    private object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Log.e("XXXXXX", "throw:$throwable")
        }
    }
}
