/*
 * Shows the completion screen opened by the progress screen's last step. initData makes the status
 * bar transparent and loads a banner. The toolbar arrow only closes the screen and leaves
 * Wifi4MainFragment's back-pressed flag alone.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import ad.gromore.FullScreenVideoLoader
import ad.gromore.FeedAdLoader
import adconfig.AdConfig
import kotlinx.android.synthetic.main.activity_wifi1_wljs_finish.*
import java.util.Calendar

/**
 * 无敌加速完成
 */
@Route(path = "/moduleCoreFindyr/Wifi1WljsFinishActivity")
class Wifi1WljsFinishActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_wljs_finish
    }

    /**
     * Uses the same "year.month.day" format as the progress screen: no zero padding and the month
     * index plus 1, with Calendar.add rolling over month and year ends.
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
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        /**
         * 展现横幅广告
         */
        showBannerAd(this, fl_banner)
    }

    private fun loadInterstitialAd() {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        // Every callback is empty, so the result of the ad load does not change this screen.
        fullScreenVideoLoader.loadFullScreenVideo(this, AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onFail() {
            }

            override fun onAdShow() {
            }

            override fun onClose() {
            }
        })
    }

    fun showBannerAd(context: Context, fl_banner: LinearLayout) {
        // Sized like the progress screen's banner: the screen width less 34 dp, in pixels, passed
        // to the loader in dp.
        val adWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34F)
        val lp = fl_banner.layoutParams as ViewGroup.LayoutParams
        lp.width = adWidth
        fl_banner.layoutParams = lp
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(adWidth), 0F, FinishBannerAdListener(fl_banner))
    }

    /**
     * Hides the banner container when loading fails and shows it once an ad arrives.
     */
    class FinishBannerAdListener(val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(feedAd: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }
    }

}
