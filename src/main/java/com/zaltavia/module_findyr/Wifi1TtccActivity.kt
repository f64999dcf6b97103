/*
 * Runs a screen that shows a remote animation, a banner ad and a preloaded full-screen video ad,
 * and lets the user start a reward video from ll_play_video. initData reads the saved ad
 * configuration to decide whether iv_video appears. initListener wires the back button and the
 * reward flow. A rewarded close or a load error hides the prompt and plays the animation. Three
 * seconds later it requests another full-screen ad, vibrates briefly and jumps the animation to
 * its end. Both exit paths mark three fragments for refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.LinearLayout
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import app.ad.config.JsonUtils
import adconfig.AdConfig
import app.report.ReportManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi1Mine2Fragment
import com.zaltavia.module_findyr.fragment.Wifi1MineFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_wifi1_ttcc.*
import java.net.URL
import java.util.Calendar

@Route(
    path = "/moduleCoreFindyr/Wifi1TtccActivity"
)
class Wifi1TtccActivity : BaseActivity() {
    override fun enableToolbar(): Boolean {
      return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_ttcc
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Reads the saved ad configuration JSON; when nothing is stored the default is empty and
        // iv_video keeps whatever visibility the layout gives it.
        val load = SPUtils.getInstance().get("ad_gromore", "")

        var rewardVideoCode = ""
        if (load.isNotEmpty()) {
            val dataList = JsonUtils.fromJsonList(load, AdGromoreConfigData.BusData::class.java)

            // Keeps the code of the last entry whose type_id is 5, so with two such entries the
            // later one wins; entries with a null type_id are skipped.
            for (item in dataList) {
                item.type_id?.let {
                    if (it == 5) {
                        rewardVideoCode = item.code
                    }
                }
            }

            if (rewardVideoCode != "") {
                iv_video.visibility = View.VISIBLE
            } else {
                iv_video.visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        // Marks the three fragments for refresh before finishing, so they reload when shown again.
        iv_back.setOnClickListener {
            Wifi1Mine2Fragment.setNeedRefresh(true)
            Wifi1MineFragment.setNeedRefresh(true)
            Wifi1MainFragment.setNeedRefresh(true)
            finish()
        }

        ll_play_video.setOnClickListener {
            // Reset on every click, so a reward from an earlier video never carries over; only
            // onReward sets it and onAdClose reads it.
            var mReward = false
            // The dialog stays up until the ad shows, completes, closes or fails, and each of
            // those callbacks cancels it.
            LoadingDialog.show(this@Wifi1TtccActivity)
            RewardVideoLoader.loadRewardVideo(this@Wifi1TtccActivity,
                AdConfig.sigmobAppId,
                object : RewardVideoLoader.RewardVideoListener {
                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }
                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        // Closing without a granted reward only shows a toast and leaves the
                        // prompt in place, so the user can tap again.
                        if (mReward) {
                            // The ecpm string is parsed as a double and truncated, so "12.8" is
                            // reported as 12.
                            ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                            tv_content.visibility = View.GONE
                            ll_play_video.visibility = View.GONE
                            // Starts the animation playing from its first frame once the prompt is
                            // hidden.
                            svg.stepToFrame(0, true)

                            // After three seconds a full-screen ad is requested, the device waits
                            // 100 ms then vibrates for 100 ms, and the animation jumps to its last
                            // frame and stops.
                            postDelayed(3000) {
                                loadInterstitialAd()
                                // 添加震动逻辑
                                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                                // -1 表示不重复，0 表示从头开始重复
                                val pattern = longArrayOf(100, 100)
                                vibrator.vibrate(pattern, -1)
                                svg.stepToPercentage(1.0, false)
                            }
                        } else {
                            ToastUtil.showToast("请看完视频")
                        }
                    }

                    // A failed load runs the same steps as a rewarded close, without reporting
                    // ecpm, so the flow still moves on.
                    override fun onError() {
                        LoadingDialog.cancel()
                        tv_content.visibility = View.GONE
                        ll_play_video.visibility = View.GONE
                        svg.stepToFrame(0, true)

                        postDelayed(3000) {
                            loadInterstitialAd()
                            // 添加震动逻辑
                            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                            // -1 表示不重复，0 表示从头开始重复
                            val pattern = longArrayOf(100, 100)
                            vibrator.vibrate(pattern, -1)
                            svg.stepToPercentage(1.0, false)
                        }
                    }

                    override fun onAdVideoBarClick() {}
                    override fun onAdSkip() {}
                    override fun onReward(isReward: Boolean) {
                        // Only the latest value counts: a later false overrides an earlier true
                        // before onAdClose checks it.
                        mReward = isReward
                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }
                })
        }
    }

    /**
     * Created in initView and used only for the one remote animation.
     */
    private var parser: SVGAParser? = null

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        //2.设置相关解析属性
        parser = SVGAParser(this)
        //3.开始解析 动态生成图片
        // 网络
        parser?.decodeFromURL(
            URL("http://media.example/files/1123/782769dee5127f7544a478c9.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (svg != null) {
                        svg.setVideoItem(videoItem)
                        svg.stepToFrame(0, false)
                    }
                }

                override fun onError() {}
            }
        )

        val fl_banner = findViewById<LinearLayout>(R.id.fl_banner)
        loadBannerAd(this@Wifi1TtccActivity, fl_banner)
        // Requests a full-screen ad as soon as the screen opens, separately from the ad that
        // follows a reward.
        loadInterstitialAd()
    }

    /**
     * Formats as year.month.day without zero padding; for example, month 3 and day 7 give a string
     * ending in ".3.7".
     */
    private fun getDateAfterDays(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, days) // 增加指定的天数

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1 // 月份从 0 开始，所以加 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        return "$year.$month.$day"
    }

    // 加载插全屏视频广告
    private fun loadInterstitialAd() {
        FullScreenVideoLoader().loadFullScreenVideo(
            this@Wifi1TtccActivity,
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {//广告被展示了
                }

                override fun onClose() {//广告被关闭了
                    onFlowFinished()
                }

                override fun onFail() {
                    onFlowFinished()
                }
            })
    }

    private fun onFlowFinished() {

    }

    // 加载横幅广告
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {

        // The banner width is the screen width minus 34 dp; for example, a 1080 px screen at
        // density 3 gives 1080 - 102 = 978 px.
        val bannerWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = bannerWidth
        fl_banner.layoutParams = layoutParams

        // The loader receives the same width converted back to dp (326 in the example), and
        // BannerAdCallback shows the container on success and hides it on error.
        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(bannerWidth),
            0f,
            BannerAdCallback(fl_banner)
        )
    }

    /**
     * Sets the same refresh flags as the iv_back handler, so both ways of leaving behave alike.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi1Mine2Fragment.setNeedRefresh(true)
        Wifi1MineFragment.setNeedRefresh(true)
        Wifi1MainFragment.setNeedRefresh(true)
    }
}
