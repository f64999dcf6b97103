/*
 * Runs a ten-step progress screen. An RxJava interval fires once per second and is observed on the
 * main thread, and each tick that passes the `running` gate moves the bar and label up by ten
 * percent. On the first counted tick the gate is closed and a full-screen video ad is requested.
 * The ad's close or fail callback reopens the gate, so counting resumes. At the tenth counted tick
 * the subscription is disposed, the result screen is opened through the router and this activity
 * finishes. `initView` also sizes and loads a feed banner and plays an SVGA animation fetched from
 * a URL.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.CustomProgressBar3
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.config.router.ActivityNavigator
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import com.bytedance.sdk.openadsdk.TTFeedAd
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(name = "", path = "/moduleCoreFindyr/Wifi3ZfaqActivity")
class Wifi3ZfaqActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_zfaq
    }

    /**
     * Keeps the ticking subscription so `initData` can drop an earlier one and `onDestroy` can
     * stop it, because otherwise the interval keeps updating views of a finished activity.
     */
    private var progressDisposable: Disposable? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Counts only ticks that pass the `running` filter, so seconds spent on the ad are not
        // counted: if the ad holds the gate shut for 8 seconds, the next label shown is still 20%.
        var time = 0
        // Disposes any earlier subscription so a second call to `initData` does not run two
        // counters against the same views.
        if (progressDisposable != null) {
            if (!progressDisposable!!.isDisposed) {
                progressDisposable!!.dispose()
            }
        }
        //每秒推进10%，第1秒暂停计时并展示全屏视频广告，广告结束后继续
        progressDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { running }
            .doOnNext {
                time += 1
                // Each counted tick n sets the label and bar to n × 10; values above 10 match no
                // branch.
                when(time) {
                    // The gate is closed before `loadAd` so ticks that arrive while the ad loads
                    // or plays are filtered out until a callback sets it back.
                    1 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "10%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 10
                        running = false
                        loadAd()
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "20%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 20
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "30%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 30
                    }
                    4 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "40%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 40
                    }
                    5 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "50%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 50
                    }
                    6 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "60%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 60
                    }
                    7 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "70%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 70
                    }
                    8 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "80%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 80
                    }
                    9 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "90%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 90
                    }
                    // Disposes before navigating so no further tick can fire after the result
                    // screen is requested.
                    10 -> {
                        findViewById<TextView>(R.id.tv_progress).text = "100%"
                        findViewById<CustomProgressBar3>(R.id.progress).progress = 100
                        progressDisposable?.dispose()
                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3ZfaqResultActivity")
                        finish()
                    }
                }

            }
            .doOnComplete{
            }
            .doOnError(ErrorLoggingConsumer)
            .subscribe()

    }

    /**
     * The back icon sets the refresh flag on all four main fragments before finishing, the same as
     * the system back path in `onBackPressed`.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            finish()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)

        val fl_banner = findViewById<LinearLayout>(R.id.fl_banner)
        showBannerAd(this, fl_banner)

        svgaParser = SVGAParser(this)
        // The decoded animation is attached only if the `svg` view is found; on `onError` nothing
        // happens and the view stays empty.
        svgaParser?.decodeFromURL(
            URL("http://cdn.example/files/0123/6907947a323143e08e3e814e.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    findViewById<SVGAImageView>(R.id.svg)?.let {
                        it.setVideoItem(videoItem)
                        it.stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }

            })
    }

    private var svgaParser: SVGAParser? = null

    /**
     * Returns today shifted by `day` days as year.month.day with no zero padding; month gets +1
     * because `Calendar` months start at 0, so day = 1 on the last day of January yields month 2,
     * day 1.
     */
    private fun formatDate(day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, day)
        val sb = StringBuilder()
        sb.append(calendar.get(Calendar.YEAR))
            .append(".")
            .append(calendar.get(Calendar.MONTH) + 1)
            .append(".")
            .append(calendar.get(Calendar.DAY_OF_MONTH))
        return sb.toString()
    }

    /**
     * Banner width is the screen width minus 34dp in pixels; for example, a 1080px screen at
     * density 3 gives 1080 − 102 = 978px. That width is written to the container before loading,
     * and the loader receives it converted to dp (326).
     */
    fun showBannerAd(context: Context, fl_banner: LinearLayout) {
        //设置适配的广告宽度
        val bannerWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val lp = fl_banner.layoutParams
        lp.width = bannerWidth
        fl_banner.layoutParams = lp
        val callback = ActivityBannerAdCallback(fl_banner)
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(bannerWidth), 0f, callback)
    }

    /**
     * Sets the same four refresh flags as the back icon after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    /**
     * Stops the interval if the user leaves before 100%, for example through back during the
     * countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressDisposable != null) {
            if (!progressDisposable!!.isDisposed) {
                progressDisposable!!.dispose()
            }
        }
    }

    /**
     * Logs any error passing through the progress chain, with the throwable's text.
     */
    object ErrorLoggingConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Log.e("XXXXXX", "throw:$t")
        }
    }
    /**
     * Gate read by the interval filter. It starts true so the first tick counts, `initData` sets
     * it false at 10%, and the ad callbacks set it true again.
     */
    var running : Boolean = true

    /**
     * Shows the banner container when a feed ad loads and removes it from layout on error.
     */
    class ActivityBannerAdCallback(private val layout: LinearLayout ) :  FeedAdLoader.SingleFeedAdCallback {

        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }


    }

    /**
     * Both `onClose` and `onFail` reopen the gate, so progress continues whether or not the ad was
     * shown. If neither fires, the screen stays at 10%.
     */
    private fun loadAd() {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(this, AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback{
            override fun onAdShow() {
            }

            override fun onClose() {
                running = true
            }

            override fun onFail() {
                running = true
            }
        })
    }

    /**
     * This screen has no toolbar, so the title is empty.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

}
