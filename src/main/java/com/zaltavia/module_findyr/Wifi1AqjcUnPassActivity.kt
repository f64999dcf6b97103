/*
 * Shows a result screen with two SVGA animations and a feed banner, and puts the optimize button
 * behind a rewarded video. initView starts decoding both animations from the network into svg and
 * svg1, sizes and loads the banner, and requests a full-screen video. initListener wires the back
 * arrow and the optimize button. When the reward video closes or fails, the screen swaps its
 * static views for the animations, then after 2000 ms writes today's date and a done flag to
 * SPUtils, opens Wifi1AqjcFinishActivity and finishes. Leaving by the back arrow or the system
 * back key flags the Wifi1, Wifi3 and Wifi6 main fragments for refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import app.report.ReportManager
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.router.ActivityNavigator
import kotlinx.android.synthetic.main.activity_wifi1_aqjc_un_pass.*

import java.net.URL
import java.util.Calendar

@Route(name = "", path = "/moduleCoreFindyr/Wifi1XhzqUnPassActivity")
class Wifi1AqjcUnPassActivity : BaseActivity() {
    /**
     * Decodes the animation bound to svg; created in initView.
     */
    private var mainSvgaParser: SVGAParser? = null
    /**
     * Decodes the animation bound to svg1, which stays hidden until the reward flow shows it.
     */
    private var scanSvgaParser: SVGAParser? = null

    /**
     * Requests a full-screen video with AdConfig.sigmobAppKey. All three callbacks are empty, so
     * the outcome never changes this screen's state.
     */
    private fun loadRewardAd() {
        var loader = FullScreenVideoLoader()
        loader.loadFullScreenVideo(
            this, AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {

                }

                override fun onClose() {

                }

                override fun onFail() {

                }

            });
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_aqjc_un_pass
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun initListener() {
        // Sets the refresh flag on three main fragments before finishing. onBackPressed makes the
        // same three calls for the system back key.
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Wifi3MainFragment.setNeedRefresh(true)
                Wifi1MainFragment.setNeedRefresh(true)
                Wifi6MainFragment.setNeedRefresh(true)

                finish()
            }
        })

        ll_optimize.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Local to each click, so every tap starts unrewarded. onReward sets it and
                // onAdClose reads it, so the report depends on onReward arriving before onAdClose.
                var mReward = false
                // The dialog stays up until the ad shows, completes, closes or errors, and each of
                // those callbacks cancels it.
                LoadingDialog.show(this@Wifi1AqjcUnPassActivity)
                RewardVideoLoader.loadRewardVideo(
                    this@Wifi1AqjcUnPassActivity, AdConfig.sigmobAppId,
                    object : RewardVideoLoader.RewardVideoListener {
                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onReward(isReward: Boolean) {
                            mReward = isReward
                        }


                        override fun onAdVideoBarClick() {

                        }

                        override fun onAdSkip() {

                        }

                        // The reward string is parsed as a double and truncated, e.g. "12.7"
                        // reports 12. Without a reward only the report is skipped; the animation
                        // and navigation below still run.
                        override fun onAdClose(reward: String) {
                            LoadingDialog.cancel()
                            if (mReward) {
                                ReportManager.reportAdEcpm(reward.toDouble().toInt())
                            }

                            // Hides the static views and the button itself, so a GONE button takes
                            // no further taps, and shows both animations during the wait.
                            svg1.visibility = View.VISIBLE
                            iv.visibility = View.GONE
                            iv_img.visibility = View.GONE
                            ll.visibility = View.GONE
                            ll_optimize.visibility = View.GONE
                            svg.visibility = View.VISIBLE
                            // After 2000 ms it records completion: key_recharge_date gets today's
                            // date from formatDate(0) and key_wifi1_aqjc becomes true. Then the
                            // finish screen opens and this one closes.
                            postDelayed(this, 2000) {

                                SPUtils.getInstance()
                                    .put("key_recharge_date", formatDate(0))
                                SPUtils.getInstance()
                                    .put("key_wifi1_aqjc", true)
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1AqjcFinishActivity")
                                finish()
                            }
                        }

                        // A failed ad takes the same path as a closed one, without the eCPM
                        // report, so the user still reaches the finish screen.
                        override fun onError() {
                            LoadingDialog.cancel()

                            svg1.visibility = View.VISIBLE
                            iv.visibility = View.GONE
                            iv_img.visibility = View.GONE
                            ll.visibility = View.GONE
                            ll_optimize.visibility = View.GONE
                            svg.visibility = View.VISIBLE
                            postDelayed(this, 2000) {

                                SPUtils.getInstance()
                                    .put("key_recharge_date", formatDate(0))
                                SPUtils.getInstance()
                                    .put("key_wifi1_aqjc", true)
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1AqjcFinishActivity")
                                finish()
                            }
                        }
                    })

            }
        })
    }

    // Today's date shifted by the given number of days, as year.month.day
    private fun formatDate(offset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, offset)

        // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so MONTH 2 with
        // DAY_OF_MONTH 5 ends in ".3.5". A negative offset can cross month or year boundaries,
        // because Calendar.add adjusts the larger fields.
        return "${calendar.get(Calendar.YEAR)}" + "." + "${calendar.get(Calendar.MONTH) + 1}" + "." + "${calendar.get(
            Calendar.DAY_OF_MONTH
        )}"
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)

        // Decoding is asynchronous. onComplete binds the result only if the view is found in the
        // current layout, then plays from frame 0. onError is empty, so a failed decode leaves the
        // view without content.
        mainSvgaParser = SVGAParser(this)
        if (mainSvgaParser != null)
            mainSvgaParser!!.decodeFromURL(
                URL("http://media.example/files/1123/cf3f5ca68bdb383ca208654e.svga"), object :
                    SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if(findViewById<SVGAImageView>(R.id.svg) != null) {
                            svg.setVideoItem(videoItem)
                            svg.stepToFrame(0, true)
                        }
                    }

                    override fun onError() {
                    }

                })

        // This decode starts before svg1 is made visible, so it runs while the user is still on
        // the static screen.
        scanSvgaParser = SVGAParser(this)
        if (scanSvgaParser != null)
            scanSvgaParser!!.decodeFromURL(
                URL("http://media.example/files/platform/saomiao.svga"), object :
                    SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if(findViewById<SVGAImageView>(R.id.svg1) != null) {
                            svg1.setVideoItem(videoItem)
                            svg1.stepToFrame(0, true)
                        }
                    }

                    override fun onError() {
                    }

                })


        // The banner goes into fl_banner, whose visibility follows the load result in
        // loadBannerAd.
        loadBannerAd(this, fl_banner)

        loadRewardAd()
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * Sets the container width to the screen width minus 34 dp, in pixels, and passes that width
     * back to the loader in dp with a height of 0f. For example, a 1080 px screen at density 3
     * gives 1080 - 102 = 978 px, sent as 326 dp. The container is shown on success and removed
     * from layout on error.
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        val adWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)

        var params = fl_banner.layoutParams
        params.width = adWidth
        fl_banner.layoutParams = params

        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(adWidth.toFloat()),
            0f,
            object : FeedAdLoader.SingleFeedAdCallback {
                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

            })
    }

    override fun onBackPressed() {
        // super.onBackPressed() finishes the activity first and the refresh flags are set
        // afterwards. The back arrow sets them before finish().
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi1MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }
}
