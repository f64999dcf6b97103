/*
 * Shows a fake progress count from 20% to 100% over five seconds and, once it reaches 100%, plays
 * a reward video and then opens the finish screen. initView starts a one-second RxJava timer kept
 * in timerDisposable, which is disposed at 100% and again in onDestroy if it is still running.
 * initData loads a banner feed ad into fl_banner, resized to the screen width minus 34 dp, and
 * decodes an SVGA animation into svg. Leaving through the back arrow or the system back key sets
 * the refresh flag on the four Wifi main fragments.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import ad.gromore.FeedAdLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import app.report.ReportManager
import app.config.router.ActivityNavigator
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wifi3_sjjs.*
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(name = "", path = "/moduleCoreFindyr/Wifi3SjjsActivity")
class Wifi3SjjsActivity : BaseActivity() {

    /**
     * Created in initData and kept as a field while the SVGA animation decodes.
     */
    private var svgaParser:SVGAParser?=null
    /**
     * Kept so the timer can be stopped at 100% or when the activity is destroyed.
     */
    private var timerDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_sjjs
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The lambda captures this counter; it counts ticks and does not use the value the
        // interval emits.
        var count = 0

        // Stops a timer left from an earlier initView call so that two timers never write the same
        // label.
        if (timerDisposable != null && !timerDisposable?.isDisposed!!) {
            timerDisposable?.dispose()
        }
        // The first tick arrives after one second, so 20% shows at about 1 s and 100% at about 5
        // s.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(aLong: Long) {
                    val current = ++count
                    if (1 == current) {
                        tv_progress.text = "20%"
                    } else if (2 == current) {
                        tv_progress.text = "40%"
                    } else if (3 == current) {
                        tv_progress.text = "60%"

                    } else if (4 == current) {
                        tv_progress.text = "80%"

                    } else if (5 == current) {
                        tv_progress.text = "100%"

                        // Disposing here stops further ticks, so count never reaches 6 and the
                        // reward video is requested only once.
                        timerDisposable?.dispose()


                        RewardVideoLoader.loadRewardVideo(this@Wifi3SjjsActivity, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener {
                            override fun onReward(reward: Boolean) {

                            }

                            // A failed ad still goes to the finish screen, so the user is not left
                            // on 100%.
                            override fun onError() {
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3SjjsFinishActivity")
                                finish()
                            }

                            override fun onAdShow() {

                            }

                            override fun onAdVideoBarClick() {

                            }

                            // The eCPM string is parsed as a double and truncated, so "12.7" is
                            // reported as 12. The finish screen is opened before this activity
                            // finishes.
                            override fun onAdClose(ecPmStr: String) {
                                LoadingDialog.cancel()
                                ReportManager.reportAdEcpm(ecPmStr.toDouble().toInt())

                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3SjjsFinishActivity")

                                finish()

                            }

                            override fun onAdComplete() {

                            }

                            override fun onAdSkip() {

                            }

                        })
                    }

                }
            })

            .doOnComplete { }
            .doOnError(
                ErrorLogger
            )
            .subscribe()
    }

    /**
     * Sets the same refresh flags as onBackPressed, so those fragments reload when shown again.
     */
    override fun initListener() {
        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)

            finish()
        }
    }

    /**
     * Shows the banner container when an ad loads and hides it when loading fails.
     */
    class BannerAdListener(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(mTTFeedAd: TTFeedAd?) {

            layout.visibility = View.VISIBLE

        }

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)

        loadBannerAd(this, fl_banner)

        svgaParser = SVGAParser(this)
        svgaParser?.decodeFromURL(URL("http://cdn.example/files/0123/2606ca7a92c388a95b361fc5.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Assigns the animation only when the synthetic view lookup returns the view;
                // stepToFrame(0, true) shows the first frame and starts playback.
                if (svg != null) {
                    svg.videoItem = videoItem
                    svg.stepToFrame(0, true)

                }
            }

            // On a decode error the view is left without an animation.
            override fun onError() {

            }

        })


    }

    /**
     * Logs any error from the progress timer instead of letting it go unhandled.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {

            Log.e("XXXXXX", "throw:$t")
        }
    }
    /**
     * On a 1080 px screen at density 3, 34 dp is 102 px, so the container is set to 978 px and the
     * loader receives 326 dp.
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        var mExpressWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = mExpressWidth
        fl_banner.layoutParams = layoutParams
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(mExpressWidth), 0f, BannerAdListener(fl_banner))

    }


    /**
     * Calendar months start at 0, hence the +1; fields are not zero-padded, so a result looks like
     * year.3.7.
     */
    private fun formatDate(nextDay: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, nextDay)
        val year = calendar.get(Calendar.YEAR)
        val monty = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DATE)
        return "$year.${monty + 1}.$day"
    }


    /**
     * The flags are still set after super.onBackPressed, because the rest of the method runs even
     * though the activity is finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    /**
     * Covers leaving before 100%, so ticks do not reach views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timerDisposable != null && !timerDisposable?.isDisposed!!) {
            timerDisposable?.dispose()
        }
    }

    /**
     * An empty title with the toolbar off; the layout supplies its own back arrow, iv_back.
     */
    override fun getToolbarTitle(): String {
        return ""
    }

    override fun enableToolbar(): Boolean {
        return false
    }

}
