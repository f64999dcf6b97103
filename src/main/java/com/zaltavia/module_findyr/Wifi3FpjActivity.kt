/*
 * Runs a timed progress screen that fills a bar in ten steps of 10% and then opens the result
 * route. initView subscribes a one-second RxJava interval whose ticks pass a filter on
 * progressEnabled before updating tv_progress and progress on the main thread. The first counted
 * tick sets progressEnabled to false and requests a full-screen video ad. The ad's close or fail
 * callback sets the flag back, so the bar stays paused while the ad is up. initData loads a feed
 * ad into fl_banner and decodes an SVGA animation into svg. timerDisposable is disposed when the
 * bar reaches 100% and again in onDestroy.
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
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import app.config.router.ActivityNavigator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wifi3_fpj.*
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(path = "/moduleCoreFindyr/Wifi3FpjActivity")
class Wifi3FpjActivity : BaseActivity() {
    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_fpj
    }

    /**
     * Holds the interval subscription so that initView, the 100% step and onDestroy can each stop
     * it.
     */
    private var timerDisposable: Disposable? = null
    private var svgaParser: SVGAParser? = null
    /**
     * This flag gates the timer. The filter lets ticks through only while it is true. requestAd's
     * callbacks set it back to true after the first step turns it off.
     */
    var progressEnabled = true

    private fun formatDateOffset(offset: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, offset)
        val y = c[Calendar.YEAR]
        val m = c[Calendar.MONTH]
        val d = c[Calendar.DAY_OF_MONTH]
        return "$y.${m + 1}.$d"
    }

    /**
     * Only onClose and onFail reopen the gate. If neither of them is called, the bar stays at 10%
     * and no further steps run.
     */
    private fun requestAd() {
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey, object :
            FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onClose() {
                progressEnabled = true
            }

            override fun onAdShow() {
            }

            override fun onFail() {
                progressEnabled = true
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        // Disposes any earlier subscription before creating a new one, so a repeated initView does
        // not leave two timers driving the same views.
        if (timerDisposable != null) {
            if (!timerDisposable!!.isDisposed) {
                timerDisposable!!.dispose()
            }
        }
        // The observeOn call on the main thread makes the view updates in doOnNext run on the UI
        // thread.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
            .filter(object : Predicate<Long> {
                // Ticks are dropped while the flag is false. The interval itself keeps running, so
                // its value t moves ahead during the pause and is not used for the step.
                override fun test(t: Long): Boolean {
                    return progressEnabled
                }
            })
            .doOnNext(object : Consumer<Long> {
                // This counter lives in the Consumer object and counts only ticks that passed the
                // filter. For example, if the ad stays open for five ticks, t is about 6 when
                // second reaches 2, and the bar still shows 20%.
                var second = 0
                override fun accept(t: Long) {
                    second++
                    when(second) {
                        // The first counted tick shows 10%, closes the gate and requests the ad.
                        // The following steps run only after the ad's callbacks reopen the gate.
                        1 -> {
                            tv_progress.text = "10%"
                            progress.setProgress(10)
                            progressEnabled = false
                            requestAd()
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
                        // At the tenth counted step, disposing stops further ticks, so second
                        // never goes past 10. The screen then opens the result route and finishes
                        // itself.
                        10 -> {
                            tv_progress.text = "100%"
                            progress.setProgress(100)
                            if (timerDisposable != null) {
                                timerDisposable?.dispose()
                            }
                            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3FpjResultActivity")
                            finish()
                        }
                    }
                }
            }).doOnComplete(CompleteAction.instance)
            .doOnError(ErrorLogger.instance)
            .subscribe()
    }


    /**
     * CompleteAction and ErrorLogger keep no state, so one shared instance of each serves every
     * subscription. The complete action does nothing.
     */
    class CompleteAction : Action {
        companion object {
            val instance = CompleteAction()
        }

        override fun run() {

        }
    }

    class ErrorLogger : Consumer<Throwable> {
        companion object {
            val instance = ErrorLogger()
        }

        /**
         * Logs any error from the chain, and the subscription then ends. Because of that, the bar
         * stops wherever it was.
         */
        override fun accept(throwable: Throwable?) {
            Log.e("XXXXXX", "throw:$throwable")
        }
    }


    override fun initListener() {
        // Marks three main fragments for refresh, then closes the screen even if the timer has not
        // reached 100%.
        iv_back.setOnClickListener {
            Wifi3MainFragment.setRefresh(true)
            Wifi4MainFragment.setRefresh(true)
            Wifi5MainFragment.setRefresh(true)
            finish()
        }

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        loadBannerAd(this, fl_banner)




        // A new parser is created on each initData. On success the decoded entity is set on svg,
        // and stepToFrame(0, true) starts playing from frame 0. On error the callback is empty, so
        // svg stays blank.
        svgaParser = SVGAParser(this)

        svgaParser?.decodeFromURL(URL("http://assets.example/files/0123/68c3348d35126517d8507c22.svga"), object :
            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg?.setVideoItem(videoItem)
                svg?.stepToFrame(0, true)
            }
            override fun onError() {

            }
        })

    }

    /**
     * 加载feed广告
     */
    fun loadBannerAd(
        activity: Context,
        fl_banner: LinearLayout
    ) {
        // 动态设置fl_banner的宽度为屏幕宽度减去dp2px(34f)
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(17 * 2f)

        // 将宽度像素值转为dp值
        val widthDp = DensityUtils.px2dp(width)

        // Sets the container to the screen width minus 17 dp on each side, given in pixels. The
        // loader gets the same width in dp and a height of 0.
        var layoutParams = fl_banner.getLayoutParams();
        layoutParams.width = width;
        fl_banner.setLayoutParams(layoutParams);

        val heightDp = 0f
        // 使用网盟广告的类，获取feed信息流广告
        FeedAdLoader.loadFeedAd2(
            activity,
            fl_banner,
            widthDp,
            heightDp,
            object : FeedAdLoader.SingleFeedAdCallback {

                // The banner is shown only after an ad loads and hidden on error.
                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner?.visibility = View.VISIBLE

                }

                override fun onError() {
                    fl_banner?.visibility = View.GONE
                }
            });
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * super.onBackPressed runs before the same three refresh flags as the back icon are set.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setRefresh(true)
        Wifi4MainFragment.setRefresh(true)
        Wifi5MainFragment.setRefresh(true)
    }

    /**
     * Stops the timer if the screen is destroyed before reaching 100%, so no later tick updates
     * views that are gone or opens the result route.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timerDisposable != null) {
            if (!timerDisposable!!.isDisposed) {
                timerDisposable!!.dispose()
            }
        }
    }
}
