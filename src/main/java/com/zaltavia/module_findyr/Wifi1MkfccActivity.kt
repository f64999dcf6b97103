/*
 * Runs a screen where the user starts a rewarded video. After it closes with a reward, or fails,
 * an SVGA animation plays, a new full-screen video ad is requested and the phone vibrates.
 * initView starts the animation decode, the banner feed ad and a first full-screen ad. initData
 * shows the video entry only when the stored ad config holds a type 5 code. The reward listener
 * keeps one flag across its callbacks: onReward sets it and onAdClose reads it. Leaving by the
 * back button or by system back marks both mine fragments for refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import app.ad.config.JsonUtils
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import app.report.ReportManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1Mine2Fragment
import com.zaltavia.module_findyr.fragment.Wifi1MineFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.net.URL
import java.util.Calendar

/**
 * ARouter registers this path, so other modules open the screen by the path string rather than by
 * the class.
 */
@Route(name = "", path = "/moduleCoreFindyr/Wifi1MkfccActivity")
class Wifi1MkfccActivity : BaseActivity() {

    /**
     * Created in initView and used there to decode the animation played after the video.
     */
    private var svgaParser: SVGAParser? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_mkfcc

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // An empty string means no config was saved, and the video icon then keeps its layout
        // visibility.
        val dataString = SPUtils.getInstance().get("ad_gromore", "")
        if (dataString.isNotEmpty()) {
            var adType: String? = ""
            // If several type 5 entries exist, the last one wins. An entry whose code is null
            // leaves adType null, which is not "", so the icon is still shown.
            val dataList =
                JsonUtils.parseList(dataString, AdGromoreConfigData.BusData::class.java)
            // the video entry is shown only when an ad code of type 5 is configured
            for (bean in dataList) {
                if (bean.type_id == 5) {
                    adType = bean.code
                }
            }
            if (adType != "") {
                findViewById<ImageView>(R.id.iv_video).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_video).visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Wifi1Mine2Fragment.setRefresh(true)
                Wifi1MineFragment.setRefresh(true)
                finish()
            }
        })
        findViewById<LinearLayout>(R.id.ll_play_video).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is cancelled by whichever of onAdShow, onAdComplete, onAdClose or
                // onError fires first. Later cancels repeat the call.
                LoadingDialog.show(this@Wifi1MkfccActivity)

                RewardVideoLoader.loadRewardVideo(this@Wifi1MkfccActivity, AdConfig.sigmobAppId,object :RewardVideoLoader.RewardVideoListener{
                    // Stays false unless onReward reports true before the close, so closing early
                    // falls through to the toast branch.
                    var isRe = false

                    override fun onReward(isReward: Boolean) {
                        isRe = isReward
                    }

                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        if (isRe) {
                            // The ecpm string is parsed as a double and truncated, so "12.7"
                            // reports 12. A non-numeric string throws NumberFormatException.
                            ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                            findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_play_video).visibility = View.GONE
                            // The text and button are hidden and the animation restarts from frame
                            // 0 with the play flag set. After 3000L the code jumps to its end.
                            findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                            postDelayed(3000L) {
                                loadAd()
                                val mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                                // Android reads the pattern as wait 100 ms, then vibrate 100 ms. A
                                // repeat index of -1 plays it once.
                                mVibrator.vibrate(
                                    longArrayOf(100, 100),-1
                                )
                                findViewById<SVGAImageView>(R.id.svg).stepToPercentage(1.0, false)
                            }
                        } else {
                            ToastUtil.showToast("请看完视频")
                        }
                    }

                    override fun onAdSkip() {

                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdVideoBarClick() {
                    }

                    // A failed load takes the same path as a rewarded close, but no ecpm is
                    // reported.
                    override fun onError() {
                        LoadingDialog.cancel()
                        findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_play_video).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                        postDelayed(3000L) {
                            loadAd()
                            val mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                            mVibrator.vibrate(
                                longArrayOf(100, 100),-1
                            )
                            findViewById<SVGAImageView>(R.id.svg).stepToPercentage(1.0, false)
                        }
                    }


                })
            }
        })
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this,false)
        svgaParser = SVGAParser(this)
        val urlStr = "http://media.example/files/1124/09521e28b69c3da1b1b247c5.svga"
        val url = URL(urlStr)
        // The decode completes later in a callback, so the view is looked up again and
        // null-checked before the entity is set. Frame 0 is shown without playing until the reward
        // path runs.
        svgaParser?.decodeFromURL(
            url, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg) != null) {
                        findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, false)
                    }
                }

                override fun onError() {
                }
            })

        var flBanner = findViewById<LinearLayout>(R.id.fl_banner)
        loadBannerAd(this, flBanner)

        loadAd()
    }

    /**
     * The banner width is the screen width minus 34dp, converted back to dp for the loader. For
     * example, if dp2px(34f) returns 102 on a 1080-pixel-wide screen, the container gets 978
     * pixels. The height is passed as 0f.
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        val adImageWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val params: ViewGroup.LayoutParams = fl_banner.layoutParams
        params.width = adImageWidth
        fl_banner.layoutParams = params
        // BannerAdListener toggles the same container, so a failed load hides it.
        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(adImageWidth),
            0f,
            BannerAdListener(fl_banner)
        )
    }


    override fun onBackPressed() {
        // System back finishes through super first. The refresh flags are then set as the back
        // button does in initListener.
        super.onBackPressed()
        Wifi1Mine2Fragment.setRefresh(true)
        Wifi1MineFragment.setRefresh(true)
    }

    private fun handleAdClosed() {
    }

    /**
     * Together with enableToolbar returning false, this keeps the base toolbar off and the title
     * empty.
     */
    override fun getToolbarTitle(): String {
        return ""
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * Called once in initView and again after each rewarded close or error. Failure and close are
     * both routed to handleAdClosed.
     */
    private fun loadAd() {
        FullScreenVideoLoader().loadFullScreenVideo(
            this, AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onFail() {
                    handleAdClosed()
                }

                override fun onClose() {
                    handleAdClosed()
                }


                override fun onAdShow() {

                }
            })
    }

    /**
     * 获取当前日期后偏移的日期（如果偏移为负则是当前日期前的日期）
     */
    private fun formatDate(day: Int): String? {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, day)
        // Calendar.MONTH is zero-based, hence the +1. No zero padding is added, so month 3, day 7
        // is written as "year.3.7". A negative day moves the date backward across month and year
        // boundaries.
        return "" + calendar[Calendar.YEAR] + "." + (calendar[Calendar.MONTH] + 1) + "." + calendar[Calendar.DAY_OF_MONTH]
    }
}
