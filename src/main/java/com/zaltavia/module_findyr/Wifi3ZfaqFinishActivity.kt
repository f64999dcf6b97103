/*
 * Completion screen for the same flow. When its view is set up it stores today's date under
 * `key_recharge_date` and `true` under `key_wifi3_zhaq` in shared preferences. Its data step loads
 * a feed banner fitted to the screen width and a full-screen video ad whose callbacks do nothing.
 * Leaving by the back icon or the system back button marks the four main fragments for refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import com.alibaba.android.arouter.facade.annotation.Route
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import java.util.Calendar

@Route(name = "", path = "/moduleCoreFindyr/Wifi3ZfaqFinishActivity")
class Wifi3ZfaqFinishActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_zfaq_finish
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The banner and the video ad are requested together; neither waits for the other.
        val fl_banner = findViewById<LinearLayout>(R.id.fl_banner)
        showBannerAd(this, fl_banner)
        loadAd()
    }

    /**
     * The back icon flags all four main fragments for refresh before finishing.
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

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        // `formatDate(0)` gives today's date as unpadded year.month.day, the form saved under
        // `key_recharge_date`.
        SPUtils.getInstance().put("key_recharge_date", formatDate(0))
        SPUtils.getInstance().put("key_wifi3_zhaq", true)
    }

    /**
     * Adds `day` days to the current date and joins year, month + 1 and day with dots; the +1
     * turns `Calendar`'s zero-based month into the usual number.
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
     * Sets the container width to the screen width minus 34dp and passes that width in dp to the
     * loader, so the ad is laid out to the same width.
     */
    fun showBannerAd(context: Context, fl_banner: LinearLayout) {
        //设置适配的广告宽度
        val bannerWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val lp = fl_banner.layoutParams
        lp.width = bannerWidth
        fl_banner.layoutParams = lp
        val callback = FinishBannerAdCallback(fl_banner)
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(bannerWidth), 0f, callback)
    }

    /**
     * System back does the default handling first, then sets the same refresh flags as the back
     * icon.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    /**
     * Every callback is empty, so whether the ad shows, closes or fails, this screen is unchanged.
     */
    private fun loadAd() {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(this, AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback{
            override fun onAdShow() {
            }

            override fun onClose() {

            }

            override fun onFail() {
            }
        })
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * Makes the banner container visible when the feed ad loads and removes it from layout on
     * error.
     */
    class FinishBannerAdCallback(private val layout: LinearLayout ) : FeedAdLoader.SingleFeedAdCallback {

        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }


    }

    override fun getToolbarTitle(): String {
        return ""
    }

}
