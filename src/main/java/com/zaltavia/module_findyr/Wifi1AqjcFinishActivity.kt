/*
 * Finish screen that shows a banner feed ad and starts a full-screen video ad when its view is set
 * up. Leaving through the back icon or the back key sets the back-from-finish flag on three main
 * fragments. These are static calls on the fragment classes, so no fragment instance is needed.
 * The video callbacks are empty, and initData does nothing.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.alibaba.android.arouter.facade.annotation.Route
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import kotlinx.android.synthetic.main.activity_wifi1_aqjc_finish.*
import java.util.Calendar

@Route(name = "", path = "/moduleCoreFindyr/Wifi1AqjcFinishActivity")
class Wifi1AqjcFinishActivity: BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_aqjc_finish
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            // All three flags are set no matter which fragment opened this screen.
            Wifi3MainFragment.setBackFromFinish(true)
            Wifi1MainFragment.setBackFromFinish(true)
            Wifi6MainFragment.setBackFromFinish(true)
            finish()
        }
    }


    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        //显示广告
        showBannerAd(this, fl_banner)
        loadFeedAd()
    }

    private fun loadFeedAd() {
        FullScreenVideoLoader().loadFullScreenVideo(
            this,
            AdConfig.sigmobAppKey,
            FinishAdListener()
        )
    }

    fun showBannerAd(context:Context, fl_banner: LinearLayout) {
        // Banner width is the screen width minus 34 dp, 17 dp per side; for example, a 1080 px
        // screen at density 3 gives 1080 − 102 = 978 px.
        val allWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(17 * 2f)
        val layoutParams1 = fl_banner.layoutParams
        layoutParams1.width = allWidth
        fl_banner.layoutParams = layoutParams1
        // Width is converted back to dp for loadFeedAd2, while the height goes in as 0 without
        // change.
        val allHeight = 0f
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(allWidth), allHeight,
            BannerAdListener(fl_banner)
        )
    }

    class BannerAdListener(private val fl_banner: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            // Hides the banner when loading fails, so no empty block is left on screen.
            fl_banner.visibility = View.GONE
        }

        override fun onSuccess(ad: TTFeedAd?) {
            fl_banner.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Sets the same three flags as the back icon, here after the default back handling has
        // started finishing the activity.
        super.onBackPressed()
        Wifi3MainFragment.setBackFromFinish(true)
        Wifi1MainFragment.setBackFromFinish(true)
        Wifi6MainFragment.setBackFromFinish(true)
    }

    class FinishAdListener : FullScreenVideoLoader.FullScreenVideoCallback {
        override fun onClose() {

        }

        override fun onAdShow() {

        }

        override fun onFail() {

        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }


    //年.月.日
    private fun getDateAfterDays(days: Int): String? {
        // Calendar.add rolls month and year over as needed, and MONTH is zero-based, hence the +1;
        // parts have no zero padding, so the ninth of March comes out as "YYYY.3.9".
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, days)
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        return year.toString() + "." + month.toString() + "." + day.toString()
    }

    override fun getToolbarTitle(): String {
        return ""
    }
}
