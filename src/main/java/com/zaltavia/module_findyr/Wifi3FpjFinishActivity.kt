/*
 * Shows the finish screen after the second WiFi task. initData saves today's date under the same
 * "key_recharge_date" key as the other finish screen and sets "key_wifi3_fpj" to true. initView
 * fills fl_banner with a feed ad and requests a full-screen video ad whose callbacks do nothing.
 * Both the back icon and the system back key mark three main fragments for refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import kotlinx.android.synthetic.main.activity_wifi3_fpj_finish.*
import java.util.Calendar

@Route(path = "/moduleCoreFindyr/Wifi3FpjFinishActivity")
class Wifi3FpjFinishActivity : BaseActivity() {
    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_fpj_finish
    }

    /**
     * Returns today's date moved by offset days as "year.month.day", with the zero-based month
     * increased by 1 and no zero padding. Day 5 of month index 2 becomes "Y.3.5".
     */
    private fun formatDateOffset(offset: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, offset)
        val y = c[Calendar.YEAR]
        val m = c[Calendar.MONTH]
        val d = c[Calendar.DAY_OF_MONTH]
        return "$y.${m + 1}.$d"
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {


        loadBannerAd(this, fl_banner)

        // Despite its name, loadFeedAd requests a full-screen video ad, and its empty callbacks
        // leave the screen unchanged.
        loadFeedAd()
    }


    override fun initListener() {
        // The three refresh flags are set before finish(), so they are true when the screen
        // closes.
        iv_back.setOnClickListener {
            Wifi3MainFragment.setRefresh(true)
            Wifi4MainFragment.setRefresh(true)
            Wifi5MainFragment.setRefresh(true)
            finish()
        }

    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        // Offset 0 stores today's date. The flag records that this task has been finished.
        SPUtils.getInstance().put("key_recharge_date", formatDateOffset(0))
        SPUtils.getInstance().put("key_wifi3_fpj", true)
    }

    /**
     * 加载feed广告
     */
    fun loadBannerAd(
        activity: Context,
        fl_banner: LinearLayout
    ) {
        // 动态设置fl_banner的宽度为屏幕宽度减去dp2px(34f)
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(17 * 2f)

        // 将宽度像素值转为dp值
        val widthDp = DensityUtils.px2dp(width)

        // The container width is the screen width minus 34 dp, in pixels, and the loader receives
        // that width in dp. For example, 1080 px at density 3 gives 978 px, which is 326 dp.
        var layoutParams = fl_banner.getLayoutParams();
        layoutParams.width = width;
        fl_banner.setLayoutParams(layoutParams);

        val heightDp = 0f
        // 使用网盟广告的类，获取feed信息流广告
        FeedAdLoader.loadFeedAd2(
            activity,
            fl_banner,
            widthDp,
            heightDp,
            object : FeedAdLoader.SingleFeedAdCallback {

                // The container is visible only when an ad arrives and is removed from the layout
                // on error.
                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner?.visibility = View.VISIBLE

                }

                override fun onError() {
                    fl_banner?.visibility = View.GONE
                }
            });
    }


    /**
     * super.onBackPressed runs before the refresh flags are set.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setRefresh(true)
        Wifi4MainFragment.setRefresh(true)
        Wifi5MainFragment.setRefresh(true)
    }

    private fun loadFeedAd() {
        FullScreenVideoLoader().loadFullScreenVideo(this@Wifi3FpjFinishActivity, AdConfig.sigmobAppKey, object :
            FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onClose() {

            }

            override fun onAdShow() {
            }

            override fun onFail() {
            }
        })
    }

    override fun enableToolbar(): Boolean {
        return false
    }
}
