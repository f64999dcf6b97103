/*
 * Runs a timed progress screen in which an RxJava interval ticks once per second on the main
 * thread, and each counted tick moves a progress bar and its label up by 10%. The first counted
 * tick pauses the count by clearing keepRunning and opens a reward video, and that ad's close or
 * error callback sets keepRunning back to true. On the tenth counted tick the timer is disposed
 * and this screen is replaced by the result route. In parallel, initView plays an SVGA animation
 * fetched from a URL and loads a banner ad. Leaving early marks the main fragments for refresh,
 * and onDestroy disposes the timer.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import app.config.router.ActivityNavigator
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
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
import kotlinx.android.synthetic.main.activity_wifi3_cwjc.*
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(
    path = "/moduleCoreFindyr/Wifi3CwjcActivity",
    name = ""
)
class Wifi3CwjcActivity : BaseActivity() {
    /**
     * Kept as a field so the parser stays referenced for the activity's lifetime; it is set only
     * in initView.
     */
    private var svgaParser: SVGAParser? = null;
    /**
     * Formats today plus addDay days as year.month.day with no zero padding; Calendar.add rolls
     * over the month and year, so the 30th of a 30-day April plus 1 gives year.5.1.
     */
    private fun getDateString(addDay: Int): String {
        val calendar = Calendar.getInstance()
        // 在当前日期上加上指定天数
        calendar.add(Calendar.DAY_OF_MONTH, addDay)
        // 获取年、月、日
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1 // 注意月份是从 0 开始的，所以要加 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        // 构造日期字符串
        return "$year.$month.$day"

    }

    /**
     * Both close and failure set keepRunning back to true, so a paused progress timer resumes
     * either way.
     */
    private fun loadInterstitialAd() {
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                //广告关闭
                override fun onClose() {
                    keepRunning = true
                }

                //加载失败
                override fun onFail() {
                    keepRunning = true
                }

                override fun onAdShow() {
                }
            })
    }

    private fun showRewardVideo() {
        // The loading dialog covers the wait for the ad; show, complete, close and error each
        // cancel it.
        LoadingDialog.show(this)
        RewardVideoLoader.loadRewardVideo(this, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener {
            override fun onAdShow() {
                LoadingDialog.cancel()
            }
            override fun onAdClose(reward: String) {
                LoadingDialog.cancel()
                // Only close and error resume the timer, so a shown or completed ad keeps progress
                // paused until the user closes it.
                keepRunning = true
            }
            override fun onReward(isReward: Boolean) {
            }

            override fun onError() {
                LoadingDialog.cancel()
                keepRunning = true
            }

            override fun onAdComplete() {
                LoadingDialog.cancel()
            }

            override fun onAdSkip() {

            }

            override fun onAdVideoBarClick() {

            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_cwjc
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // c counts only ticks that pass the keepRunning filter, so time spent in the ad does not
        // advance progress; because c is local, each call to initData starts again from zero.
        var c = 0
        // Disposes any earlier subscription before creating a new one, so two timers never drive
        // the same views.
        timer?.apply { if (!isDisposed) timer?.dispose() }
        timer = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter{ keepRunning}
            .doOnNext {
                // Pre-increment makes the first counted tick case 1. For example, with an ad that
                // stays up for 15 seconds, 100% is reached about 25 seconds after start instead of
                // 10.
                when (++c) {
                    1 -> {
                        tv_progress.text = "10%"
                        progress.progress = 10
                        // The timer is paused before the ad is requested, so no further step shows
                        // until a reward-video callback sets keepRunning to true.
                        keepRunning = false
                        showRewardVideo()
                    }
                    2 -> {
                        tv_progress.text = "20%"
                        progress.progress = 20
                    }
                    3 -> {
                        tv_progress.text = "30%"
                        progress.progress = 30
                    }
                    4 -> {
                        tv_progress.text = "40%"
                        progress.progress = 40
                    }
                    5 -> {
                        tv_progress.text = "50%"
                        progress.progress = 50
                    }
                    6 -> {
                        tv_progress.text = "60%"
                        progress.progress = 60
                    }
                    7 -> {
                        tv_progress.text = "70%"
                        progress.progress = 70
                    }
                    8 -> {
                        tv_progress.text = "80%"
                        progress.progress = 80
                    }
                    9 -> {
                        tv_progress.text = "90%"
                        progress.progress = 90
                    }
                    10 -> {
                        tv_progress.text = "100%"
                        progress.progress = 100
                        // Disposing before navigating stops further ticks; any later value of c
                        // would match no branch anyway.
                        timer?.dispose()
                        // Opens the result screen by route and then closes this one, so pressing
                        // back from the result does not return to this screen.
                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcResultActivity")
                        finish()
                    }
                }
            }.doOnComplete {
            }
            .doOnError { Log.e("XXXXXX", "throw:$it") }.subscribe()
    }
    /**
     * Holds the interval subscription so that initData and onDestroy can dispose it.
     */
    private var timer: Disposable? = null
    /**
     * Shared gate between the timer filter and the ad callbacks; false pauses progress and true
     * resumes it.
     */
    var keepRunning: Boolean = true

    override fun initListener() {
        // Flags each main fragment for refresh before finishing, the same as onBackPressed.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            Wifi3MainFragment.setNeedRefresh(true);
            Wifi4MainFragment.setNeedRefresh(true);
            Wifi1MainFragment.setNeedRefresh(true);
            Wifi5MainFragment.setNeedRefresh(true);
            Wifi6MainFragment.setNeedRefresh(true);
            finish()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        StatusBarUtils.transparencyBar(this,false)
        loadBannerAd(this, findViewById<LinearLayout>(R.id.fl_banner))

        svgaParser = SVGAParser(this)
        svgaParser?.apply {
            // The animation is downloaded and parsed asynchronously; an error leaves the SVGA view
            // empty.
            decodeFromURL(URL("http://media.example/files/0123/25ffba9193d987575f24b65e.svga"), object: SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The view is looked up again when parsing completes, and only if it is found
                    // does stepToFrame(0, true) start playback from the first frame.
                    if (findViewById<SVGAImageView>(R.id.svg)!=null){
                        findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                    }

                }


            })
        }
    }

    override fun enableToolbar(): Boolean {
        return false;
    }

    override fun getToolbarTitle(): String {
        return "";
    }
    override fun onBackPressed() {
        super.onBackPressed();
        Wifi3MainFragment.setNeedRefresh(true);
        Wifi4MainFragment.setNeedRefresh(true);
        Wifi1MainFragment.setNeedRefresh(true);
        Wifi5MainFragment.setNeedRefresh(true);
        Wifi6MainFragment.setNeedRefresh(true);
    }



    /**
     * 加载banner信息流广告
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        // The same sizing as the finish screen applies: the screen width minus 34 dp, passed to
        // the loader in dp.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams
        FeedAdLoader.loadFeedAd2(
            context, fl_banner,
            DensityUtils.px2dp(width.toFloat()),
            0f,
            object : FeedAdLoader.SingleFeedAdCallback {
                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the interval, so no tick updates views or navigates after the
        // activity is destroyed.
        timer?.apply { if (!isDisposed) timer?.dispose() }
    }

}
