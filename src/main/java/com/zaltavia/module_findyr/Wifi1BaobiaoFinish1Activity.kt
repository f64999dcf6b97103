/*
 * Screen with a back control and a cancel action that is paid for by watching a reward video. On
 * open it makes the status bar transparent, posts an event, loads a feed ad banner sized to the
 * screen and requests a full-screen video ad. Both the back button and system back mark five main
 * fragments for refresh. The cancel action clears a stored flag and closes the task only when the
 * reward callback reported true before the video was closed.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import app.config.event.EventMessage
import app.report.ReportManager
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import org.greenrobot.eventbus.EventBus

/**
 * Registered with ARouter under this path, so other modules open it by path rather than by class.
 */
@Route(name = "", path = "/moduleCoreFindyr/Wifi1BaobiaoFinish1Activity")
class Wifi1BaobiaoFinish1Activity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_baobiao_finish1
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    override fun initListener() {
        // Same refresh marking as onBackPressed, so returning to any of the five fragments reloads
        // it, whichever way the user leaves.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi1MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_cancel_protect).setOnClickListener {
            // Set only when the reward video has been watched through
            var reward = false
            // Cancelled on error, show, complete or close, whichever comes first; repeated cancels
            // are expected.
            LoadingDialog.show(this)
            RewardVideoLoader.loadRewardVideo(
                this, AdConfig.sigmobAppId,
                object : RewardVideoLoader.RewardVideoListener {
                    override fun onError() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onAdVideoBarClick() {

                    }

                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        if (reward) {
                            // The eCPM string is parsed as a Double and truncated, so "12.8"
                            // reports 12; a non-numeric string throws NumberFormatException here.
                            ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                            SPUtils.getInstance().put("key_wifi1_baobiao", false)
                            // finishAffinity closes this activity and those below it in the task
                            // that share its affinity.
                            finishAffinity()
                            finish()
                        } else {
                            // The screen stays open and nothing is stored, so the user can tap
                            // cancel again to retry.
                            ToastUtil.showToast("请看完视频")
                        }
                    }

                    override fun onReward(isReward: Boolean) {
                        reward = isReward
                    }

                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdSkip() {

                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }

                })
        }

    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        // Other subscribers on the default bus react to this event code when the screen opens.
        EventBus.getDefault().post(EventMessage<Any>(17031))
        showBanner(this, findViewById(R.id.fl_banner))
        loadAd()
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // super finishes the activity first; the refresh flags are still set afterwards because
        // finishing is not immediate.
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi1MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    /**
     * Width is the screen width minus 34dp, so a 1080px screen at density 3 gives 1080 − 102 =
     * 978px, passed to the loader as 326dp with height 0f.
     */
    fun showBanner(context: Context, fl_banner: LinearLayout) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val width = screenWidth - DensityUtils.dp2px(34f)
        val banner = fl_banner
        val lp = banner.layoutParams
        lp.width = width
        banner.layoutParams = lp

        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(width),
            0f,
            object : FeedAdLoader.SingleFeedAdCallback {
                // The banner is shown only once an ad arrives and is removed from layout on
                // failure.
                override fun onSuccess(feedAd: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

            }
        )
    }

    /**
     * A new loader is built on each call, and its callbacks are empty, so the outcome does not
     * change this screen.
     */
    private fun loadAd() {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(
            this, AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onFail() {

                }

                override fun onClose() {

                }

                override fun onAdShow() {

                }
            })
    }


}
