/*
 * Runs a reward-gated screen. On entry it decodes an SVGA animation from a remote file into the
 * svg view, fills the banner with a feed ad and requests a full-screen video ad. Tapping the play
 * row shows a loading dialog and a reward video. When that video fails, or closes after a granted
 * reward, the prompt and button are hidden and the animation plays from its start. Three seconds
 * later the finish row appears, another full-screen ad is requested, the phone vibrates and the
 * animation jumps to its end. Both back paths mark the two mine fragments for refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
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
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import app.ad.config.JsonUtils
import app.report.ReportManager
import adconfig.AdConfig
import kotlinx.android.synthetic.main.activity_wifi1_sjcs.*
import java.net.URL
import java.util.Calendar

@Route(name = "", path = "/moduleCoreFindyr/Wifi1SjcsActivity")
class Wifi1SjcsActivity : BaseActivity() {

    private var svgaPlayer: SVGAParser? = null

    /**
     * Adds d days to today and formats the result as year.month.day. The month gets +1 because
     * Calendar months count from zero, and no field is zero-padded, so a single-digit day stays
     * one digit.
     */
    private fun formatDateOffset(d: Int): String {
        val cal = Calendar.getInstance()

        cal.add(Calendar.DATE, d)

        return "${cal.get(Calendar.YEAR)}.${cal.get(Calendar.MONTH) + 1}.${cal.get(Calendar.DAY_OF_MONTH)}"
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_sjcs
    }

    override fun enableToolbar(): Boolean = false

    override fun getToolbarTitle(): String {
        val url: String =
            ""
        return url
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // When nothing is stored, iv_video keeps the visibility the layout gives it.
        val data = SPUtils.getInstance().get("ad_gromore", "")
        if (data.isNotEmpty()) {
            var adCode: String? = ""
            // The last configured entry of type 5 decides whether the video entry is shown
            for (bean in JsonUtils.parseList(data, AdGromoreConfigData.BusData::class.java)) {
                if (bean.type_id == 5) {
                    adCode = bean.code
                }
            }
            // adCode starts empty, so with no type 5 entry the video icon is hidden. A type 5
            // entry whose code is null also differs from empty and shows the icon.
            if (adCode != "") {
                iv_video.visibility = View.VISIBLE
            } else {
                iv_video.visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        // Sets the same refresh flags as onBackPressed, so both exits mark the fragments alike.
        iv_back.setOnClickListener {
            Wifi1Mine2Fragment.setNeedRefresh(true)
            Wifi1MineFragment.setNeedRefresh(true)
            finish()
        }
        ll_play_video.setOnClickListener {
            LoadingDialog.show(this)
            RewardVideoLoader.loadRewardVideo(this, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdVideoBarClick() {

                }

                // Set by onReward and read in onAdClose. It stays false if onReward never fires,
                // so closing without a reward falls to the toast branch.
                var arewardB = false
                override fun onReward(isReward: Boolean) {
                    arewardB = isReward
                }

                // A failed reward video runs the same finish sequence as a rewarded close, but
                // reports no ecpm.
                override fun onError() {
                    LoadingDialog.cancel()
                    tv_content.visibility = View.GONE
                    ll_play_video.visibility = View.GONE
                    ll_finish.visibility = View.GONE
                    // Restarts the animation from frame 0 and plays it during the three-second
                    // wait.
                    svg.stepToFrame(0, true)
                    postDelayed(3000L) {
                        ll_finish.visibility = View.VISIBLE
                        loadAd()
                        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        // The pattern waits 100 ms and then vibrates for 100 ms; repeat index -1
                        // plays it once.
                        vibrator.vibrate(longArrayOf(100, 100), -1)
                        // Jumps to the last frame without playing, leaving the animation in its
                        // finished pose.
                        svg.stepToPercentage(1.0, false)
                    }
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()

                }

                override fun onAdSkip() {

                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()

                    if(arewardB){
                        ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                        tv_content.visibility = View.GONE
                        ll_play_video.visibility = View.GONE
                        ll_finish.visibility = View.GONE
                        svg.stepToFrame(0, true)
                        postDelayed(3000L) {
                            ll_finish.visibility = View.VISIBLE
                            loadAd()
                            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(longArrayOf(100, 100), -1)
                            svg.stepToPercentage(1.0, false)
                        }
                    }else{
                        ToastUtil.showToast("请看完视频")
                    }

                }
            })
        }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        svgaPlayer = SVGAParser(this)
        svgaPlayer?.decodeFromURL(URL("http://media.example/files/1123/f4b5edf415f454af8699e8e6.svga"),object : SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Decoding completes asynchronously, so the synthetic view is checked before use.
                if (svg != null){
                    svg.setVideoItem(videoItem)
                    // Shows the first frame without playing until a video flow starts it.
                    svg.stepToFrame(0, false)
                }
            }
            override fun onError() {

            }
        })
        // Initial state: prompt and play row visible, finish row hidden until a video flow ends.
        ll_finish.visibility = View.GONE
        tv_content.visibility = View.VISIBLE
        ll_play_video.visibility = View.VISIBLE

        checkAndLoadFeedAd(this, fl_banner)
        loadAd()
    }

    fun checkAndLoadFeedAd(context: Context, fl_banner: LinearLayout) {
        // Banner width is the screen width minus 34 dp. It is set on the container in pixels and
        // passed to the loader converted back to dp, with 0f as the height.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(width), 0f, object : FeedAdLoader.SingleFeedAdCallback {

            override fun onError() {
                fl_banner.visibility = View.GONE
            }

            override fun onSuccess(ttFeedAd: TTFeedAd?) {
                fl_banner.visibility = View.VISIBLE
            }
        })
    }


    override fun onBackPressed() {
        super.onBackPressed()
        Wifi1Mine2Fragment.setNeedRefresh(true)
        Wifi1MineFragment.setNeedRefresh(true)
    }

    private fun notifyAdFinished() {
    }

    private fun loadAd(){
        // A failed load and a closed ad both end in notifyAdFinished, so either outcome takes the
        // same path.
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey,object :FullScreenVideoLoader.FullScreenVideoCallback{
            override fun onFail() {
                notifyAdFinished()
            }

            override fun onClose() {
                notifyAdFinished()
            }

            override fun onAdShow() {

            }

        })
    }

}
