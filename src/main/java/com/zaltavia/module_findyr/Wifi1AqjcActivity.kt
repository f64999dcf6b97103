/*
 * An activity that shows a six-item check screen, runs a timed sequence that marks each item done,
 * and then opens another route. initData sets the starting state: check marks hidden and six SVGA
 * loading animations decoded from URLs. It also loads a banner ad into fl_banner and then requests
 * a full-screen video ad. That ad's fail or close callback is the only shown trigger for
 * startProgressAnimation, which posts six delayed UI updates and ends by navigating away and
 * finishing. Both the back icon and the system back path set a refresh flag on three main
 * fragments.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import app.config.router.ActivityNavigator
import adconfig.AdConfig
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_wifi1_aqjc.*
import java.net.URL
import java.util.Calendar

@Route(name = "", path = "/moduleCoreFindyr/Wifi1AqjcActivity")
class Wifi1AqjcActivity : BaseActivity() {
    /**
     * Each parser is created in initData and decodes one animation. mainSvgaLoader fills the view
     * svg, and svgaNLoader fills the matching view svgN.
     */
    private var mainSvgaLoader: SVGAParser? = null
    private var svga1Loader: SVGAParser? = null
    private var svga2Loader: SVGAParser? = null
    private var svga3Loader: SVGAParser? = null
    private var svga4Loader: SVGAParser? = null
    private var svga5Loader: SVGAParser? = null
    private var svga6Loader: SVGAParser? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_aqjc
    }
    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * Left empty; all view setup happens in initData instead.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    /**
     * The back icon sets the same three fragment refresh flags as onBackPressed, then finishes, so
     * both exits leave the flags in the same state.
     */
    override fun initListener() {
        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi1MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            finish()
        }
    }

    /**
     * Order matters. The loaders and the banner are started first, and loadAd runs last, because
     * the check sequence only begins from its callbacks.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        mainSvgaLoader = SVGAParser(this)
        // decodeFromURL reports back through callbacks. onError is empty, so a failed download
        // leaves the svg view without an animation.
        mainSvgaLoader?.let {
            var url = URL("http://media.example/files/1123/cf3f5ca68bdb383ca208654e.svga")
            it.decodeFromURL(url, object : SVGAParser.ParseCompletion{
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The view is looked up again inside the callback and checked for null before
                    // use. stepToFrame(0, true) shows frame 0 and starts playback.
                    if (findViewById<SVGAImageView>(R.id.svg) != null){
                        findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                    }
                }

            })
        }

        // Starting state: all six check marks are hidden and all six loading animations are shown.
        // startProgressAnimation flips these pairs one by one.
        iv_right1.setVisibility(View.GONE)
        iv_right2.setVisibility(View.GONE)
        iv_right3.setVisibility(View.GONE)
        iv_right4.setVisibility(View.GONE)
        iv_right5.setVisibility(View.GONE)
        iv_right6.setVisibility(View.GONE)
        svg1.setVisibility(View.VISIBLE)
        svg2.setVisibility(View.VISIBLE)
        svg3.setVisibility(View.VISIBLE)
        svg4.setVisibility(View.VISIBLE)
        svg5.setVisibility(View.VISIBLE)
        svg6.setVisibility(View.VISIBLE)

        // The six item loaders decode the same animation file, each with its own parser. Each
        // completion only touches its own svgN view, so the order in which they finish does not
        // matter.
        svga1Loader = SVGAParser(this)
        svga1Loader?.let {
            var url = URL("http://media.example/files/platform/loding.svga")
            it.decodeFromURL(url, object : SVGAParser.ParseCompletion{
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg1) != null){
                        findViewById<SVGAImageView>(R.id.svg1).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg1).stepToFrame(0, true)
                    }
                }

            })
        }

        svga2Loader = SVGAParser(this)
        svga2Loader?.let {
            var url = URL("http://media.example/files/platform/loding.svga")
            it.decodeFromURL(url, object : SVGAParser.ParseCompletion{
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg2) != null){
                        findViewById<SVGAImageView>(R.id.svg2).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg2).stepToFrame(0, true)
                    }
                }

            })
        }

        svga3Loader = SVGAParser(this)
        svga3Loader?.let {
            var url = URL("http://media.example/files/platform/loding.svga")
            it.decodeFromURL(url, object : SVGAParser.ParseCompletion{
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg3) != null){
                        findViewById<SVGAImageView>(R.id.svg3).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg3).stepToFrame(0, true)
                    }
                }

            })
        }

        svga4Loader = SVGAParser(this)
        svga4Loader?.let {
            var url = URL("http://media.example/files/platform/loding.svga")
            it.decodeFromURL(url, object : SVGAParser.ParseCompletion{
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg4) != null){
                        findViewById<SVGAImageView>(R.id.svg4).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg4).stepToFrame(0, true)
                    }
                }

            })
        }

        svga5Loader = SVGAParser(this)
        svga5Loader?.let {
            var url = URL("http://media.example/files/platform/loding.svga")
            it.decodeFromURL(url, object : SVGAParser.ParseCompletion{
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg5) != null){
                        findViewById<SVGAImageView>(R.id.svg5).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg5).stepToFrame(0, true)
                    }
                }

            })
        }

        svga6Loader = SVGAParser(this)
        svga6Loader?.let {
            var url = URL("http://media.example/files/platform/loding.svga")
            it.decodeFromURL(url, object : SVGAParser.ParseCompletion{
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg6) != null){
                        findViewById<SVGAImageView>(R.id.svg6).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg6).stepToFrame(0, true)
                    }
                }

            })
        }

        // The banner container is sized and filled by loadBannerAd, which shows or hides it
        // depending on the ad result.
        var bannerAd = findViewById<LinearLayout>(R.id.fl_banner)
        loadBannerAd(this, bannerAd)

        loadAd()
    }

    /**
     * Adds offset days, rolling into other months or years as needed, and formats the date as
     * year.month.day without zero padding. Calendar months start at 0, hence the +1. For example,
     * an offset of -1 on the 1st of month 3 gives the last day of month 2, written like 2.28 after
     * the year.
     */
    private fun formatDateOffset(offset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, offset)
        val year = calendar.get(Calendar.YEAR).toString()
        val month = (calendar.get(Calendar.MONTH) + 1).toString()
        val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
        return "$year.$month.$day"
    }

    // Marks the check items done one after another, then opens the result page.
    @SuppressLint("SetTextI18n")
    private fun startProgressAnimation() {

        // All delays count from the moment this method is called; they are not chained. The steps
        // fire at 1, 2, 3, 5, 7 and 9 seconds, with progress text at 10, 30, 50, 70, 90 and 100
        // percent. Each block re-applies every earlier item's state as well as its own, so the
        // view is complete at every step.
        postDelayed(1000) {
            iv_right1.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            tv_progress.setText("智能网络分析中...10%")
        }

        postDelayed(2000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            tv_progress.setText("智能网络分析中...30%")
        }

        postDelayed(3000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            iv_right3.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            svg3.setVisibility(View.GONE)
            tv_progress.setText("智能网络分析中...50%")
        }

        postDelayed(5000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            iv_right3.setVisibility(View.VISIBLE)
            iv_right4.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            svg3.setVisibility(View.GONE)
            svg4.setVisibility(View.GONE)
            tv_progress.setText("智能网络分析中...70%")
        }

        postDelayed(7000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            iv_right3.setVisibility(View.VISIBLE)
            iv_right4.setVisibility(View.VISIBLE)
            iv_right5.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            svg3.setVisibility(View.GONE)
            svg4.setVisibility(View.GONE)
            svg5.setVisibility(View.GONE)
            tv_progress.setText("智能网络分析中...90%")
        }

        // The last step marks all six items done, opens Wifi1XhzqUnPassActivity and finishes this
        // activity, so going back from the next screen skips this one.
        postDelayed(9000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            iv_right3.setVisibility(View.VISIBLE)
            iv_right4.setVisibility(View.VISIBLE)
            iv_right5.setVisibility(View.VISIBLE)
            iv_right6.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            svg3.setVisibility(View.GONE)
            svg4.setVisibility(View.GONE)
            svg5.setVisibility(View.GONE)
            svg6.setVisibility(View.GONE)
            tv_progress.setText("智能网络分析中...100%")

            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqUnPassActivity")
            finish()
        }
    }

    /**
     * Width is the screen width minus 34dp, in pixels. For example, a 1080px screen at density 3
     * gives 1080 - 102 = 978px. The layout is resized to that width, and the width is passed to
     * the loader converted back to dp (326). The container is shown on success and hidden on
     * error.
     */
    fun loadBannerAd(context: Context, mLayout: LinearLayout) {
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = mLayout.layoutParams
        layoutParams.width = width
        mLayout.setLayoutParams(layoutParams)
        FeedAdLoader.loadFeedAd2(
            context,
            mLayout,
            DensityUtils.px2dp(width),
            0f,
            object : FeedAdLoader.SingleFeedAdCallback {
                override fun onSuccess(ad: TTFeedAd?) {
                    mLayout.visibility = View.VISIBLE
                }

                override fun onError() {
                    mLayout.visibility = View.GONE
                }

            }
        )
    }

    /**
     * super.onBackPressed runs first and the refresh flags are set after it, matching what the
     * back icon sets before calling finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi1MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    /**
     * The check sequence starts from onFail or onClose only. onAdShow does nothing, so while the
     * ad is on screen the items keep their loading state. If neither callback fires, the screen
     * never advances.
     */
    private fun loadAd(){
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(this, AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onFail() {
                    startProgressAnimation()
                }

                override fun onClose() {
                    startProgressAnimation()
                }

                override fun onAdShow() {

                }

            })
    }
}
