/*
 * Runs a timed speed-up progress screen. initData decodes a header animation and four row spinners
 * from the network, shows the spinners with the check marks hidden, and loads a full-screen video
 * ad and a banner fitted to the screen width. The progress sequence does not start from initData
 * itself: it starts only when the video ad reports failure or close, and then delayed steps swap
 * each row's spinner for its check mark and raise the percentage text. Leaving early through
 * either back path sets Wifi4MainFragment's back-pressed flag instead of finishing the sequence.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import app.config.event.EventMessage
import app.config.router.ActivityNavigator
import ad.gromore.FullScreenVideoLoader
import ad.gromore.FeedAdLoader
import adconfig.AdConfig
import kotlinx.android.synthetic.main.activity_wifi1_wljs.*
import org.greenrobot.eventbus.EventBus
import java.net.URL
import java.util.Calendar

/**
 * 无敌加速进度
 */
@Route(path = "/moduleCoreFindyr/Wifi1WljsActivity")
class Wifi1WljsActivity : BaseActivity() {
    /**
     * There is one parser per animation: svgParser serves the header view, and svg1Parser to
     * svg4Parser serve rows one to four.
     */
    private var svgParser: SVGAParser? = null
    private var svg1Parser: SVGAParser? = null
    private var svg2Parser: SVGAParser? = null
    private var svg3Parser: SVGAParser? = null
    private var svg4Parser: SVGAParser? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_wljs
    }

    /**
     * Builds "year.month.day" without zero padding from the current time shifted by day days.
     * Calendar.add rolls over month and year ends. The month gets +1 because Calendar counts
     * months from 0, so month index 2 prints as 3. Only offset 0 is used here, which gives today's
     * date.
     */
    private fun formatDateOffset(day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, day)
        return calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(Calendar.MONTH) + 1).toString() + "." + calendar.get(Calendar.DATE).toString()
    }

    override fun enableToolbar(): Boolean = false
    override fun getToolbarTitle(): String = ""
    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    override fun initListener() {
        // The toolbar arrow marks the exit as a back press before closing, so the flag is set
        // whenever the user leaves before the final step.
        iv_back.setOnClickListener {
            Wifi4MainFragment.setBackPressed(true)
            finish()
        }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        /**
         * 加载svga动画
         */
        svgParser = SVGAParser(this)
        svgParser?.decodeFromURL(URL("http://media.example/files/1123/a91936f694e54f041ba440f1.svga"), object : SVGAParser.ParseCompletion {
            // A failed decode is ignored, so the view stays without an animation and no retry is
            // made.
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The check skips the update when the synthetic view lookup yields null.
                // stepToFrame(0, true) shows the first frame and starts playback.
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }
            }
        })
        /**
         * 无敌加速状态
         */
        iv_right1.visibility = View.GONE
        // Every row starts with its check mark hidden and its spinner shown, and
        // startProgressAnimation flips the rows one at a time.
        iv_right2.visibility = View.GONE
        iv_right3.visibility = View.GONE
        iv_right4.visibility = View.GONE
        svg1.visibility = View.VISIBLE
        svg2.visibility = View.VISIBLE
        svg3.visibility = View.VISIBLE
        svg4.visibility = View.VISIBLE
        /**
         * 无敌lodingsvga动画0
         */
        svg1Parser = SVGAParser(this)
        // All four rows decode the same loading file, each through its own parser, and each
        // callback touches only its own view.
        svg1Parser?.decodeFromURL(URL("http://media.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg1 != null) {
                    svg1.setVideoItem(videoItem)
                    svg1.stepToFrame(0, true)
                }
            }
        })
        /**
         * 无敌lodingsvga动画1
         */
        svg2Parser = SVGAParser(this)
        svg2Parser?.decodeFromURL(URL("http://media.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg2 != null) {
                    svg2.setVideoItem(videoItem)
                    svg2.stepToFrame(0, true)
                }
            }
        })
        /**
         * 无敌lodingsvga动画2
         */
        svg3Parser = SVGAParser(this)
        svg3Parser?.decodeFromURL(URL("http://media.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg3 != null) {
                    svg3.setVideoItem(videoItem)
                    svg3.stepToFrame(0, true)
                }
            }
        })
        /**
         * 无敌lodingsvga动画3
         */
        svg4Parser = SVGAParser(this)
        svg4Parser?.decodeFromURL(URL("http://media.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg4 != null) {
                    svg4.setVideoItem(videoItem)
                    svg4.stepToFrame(0, true)
                }
            }
        })
        // The progress steps begin from this ad's callbacks, so no row changes until the ad fails
        // or is closed.
        loadInterstitialAd()
        /**
         * 展现横幅广告
         */
        showBannerAd(this, fl_banner)
    }

    @SuppressLint("SetTextI18n")
    private fun startProgressAnimation() {
        // All four steps are posted at once, so their delays count from the same call. Each step
        // re-applies the state of the rows before it, so each step leaves a complete screen on its
        // own.
        postDelayed(1000) {
            iv_right1.visibility = View.VISIBLE
            svg1.visibility = View.GONE
            tv_progress.text = "智能网络分析中...30%"
        }
        postDelayed(2000) {
            iv_right1.visibility = View.VISIBLE
            iv_right2.visibility = View.VISIBLE
            svg1.visibility = View.GONE
            svg2.visibility = View.GONE
            tv_progress.text = "智能网络分析中...60%"
        }
        postDelayed(3000) {
            iv_right1.visibility = View.VISIBLE
            iv_right2.visibility = View.VISIBLE
            iv_right3.visibility = View.VISIBLE
            svg1.visibility = View.GONE
            svg2.visibility = View.GONE
            svg3.visibility = View.GONE
            tv_progress.text = "智能网络分析中...90%"
        }
        // Last step, at 5 s. It stores true under "key_wifi1_wljs" with today's date and posts event
        // 17021 before opening the finish screen and closing this one. This step never calls
        // Wifi4MainFragment.setBackPressed, so that flag marks only an early exit.
        postDelayed(5000) {
            iv_right1.visibility = View.VISIBLE
            iv_right2.visibility = View.VISIBLE
            iv_right3.visibility = View.VISIBLE
            iv_right4.visibility = View.VISIBLE
            svg1.visibility = View.GONE
            svg2.visibility = View.GONE
            svg3.visibility = View.GONE
            svg4.visibility = View.GONE
            tv_progress.text = "智能网络分析中...100%"
            SPUtils.getInstance().put("key_recharge_date", formatDateOffset(0))
            SPUtils.getInstance().put("key_wifi1_wljs", true)
            EventBus.getDefault().post(EventMessage<Any>(17021))
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1WljsFinishActivity")
            finish()
        }
    }

    private fun loadInterstitialAd() {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        // Both onFail and onClose start the progress, so the sequence runs whether or not an ad
        // appears. onAdShow does nothing, so a shown ad holds the progress until it is closed.
        fullScreenVideoLoader.loadFullScreenVideo(this, AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onFail() {
                startProgressAnimation()
            }

            override fun onAdShow() {
            }

            override fun onClose() {
                startProgressAnimation()
            }
        })
    }

    fun showBannerAd(context: Context, fl_banner: LinearLayout) {
        // The banner width is the screen width less 34 dp, in pixels, and the loader takes it back
        // in dp. At 1080 px and density 3, 34 dp is 102 px, so the width is 978 px and 326 dp is
        // passed.
        val adWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34F)
        val lp = fl_banner.layoutParams as ViewGroup.LayoutParams
        lp.width = adWidth
        fl_banner.layoutParams = lp
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(adWidth), 0F, BannerAdListener(fl_banner))
    }

    /**
     * Shows the banner container only after an ad loads and hides it on error. The ad object
     * itself is not used.
     */
    class BannerAdListener(val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(feedAd: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // System back closes the screen through super first and then sets the same flag that the
        // toolbar arrow sets.
        super.onBackPressed()
        Wifi4MainFragment.setBackPressed(true)
    }
}
