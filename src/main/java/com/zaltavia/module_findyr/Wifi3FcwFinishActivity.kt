/*
 * Shows the finish screen after the clean-up of devices that are using the network. initView
 * writes the count passed in the "obj" extra into tv_num, saves today's date and a done flag
 * through SPUtils, and posts two EventBus events. It then fills fl_banner with a feed ad and
 * requests a full-screen video ad. Leaving through the back icon or the system back key marks five
 * main fragments for refresh. For the back icon this happens before the screen finishes; for the
 * back key it happens after super.onBackPressed.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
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
import com.zaltavia.utils.sp.SPUtils
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import app.config.event.EventMessage
import kotlinx.android.synthetic.main.activity_wifi3_fcw_finish.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

@Route(path = "/moduleCoreFindyr/Wifi3CwjcFinishActivity")
class Wifi3FcwFinishActivity : BaseActivity() {
    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_fcw_finish
    }

    /**
     * Builds a "year.month.day" string for today moved by offset days. Calendar.add carries the
     * shift across month and year ends. MONTH is zero-based, so 1 is added, and nothing is
     * zero-padded: month index 2 and day 5 give "Y.3.5".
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
        // If the "obj" extra is missing, getIntExtra returns 0, so the text reports 0 devices.
        tv_num.text = "已成功清理${intent.getIntExtra("obj", 0)}台蹭网设备"
        // Stores today's date (offset 0) and sets the flag for this finished task, so both are
        // kept after the screen closes.
        SPUtils.getInstance().put("key_recharge_date", formatDateOffset(0))
        SPUtils.getInstance().put("key_wifi3_cwjc", true)
        // Posts two event codes with no payload, one after the other, for any subscribers on the
        // default bus.
        EventBus.getDefault().post(EventMessage<Any>(17025))
        EventBus.getDefault().post(EventMessage<Any>(17033))

        loadBannerAd(this, fl_banner)

        // Despite its name, loadFeedAd requests a full-screen video ad. Its callbacks are empty,
        // so whether the ad shows or fails, this screen does not change.
        loadFeedAd()
    }

    private fun loadFeedAd() {
        FullScreenVideoLoader().loadFullScreenVideo(this@Wifi3FcwFinishActivity, AdConfig.sigmobAppKey, object :
            FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onClose() {

            }

            override fun onAdShow() {
            }

            override fun onFail() {
            }
        })
    }

    override fun initListener() {
        // The refresh flags are set before finish() so they are already true when the screen
        // closes.
        iv_back.setOnClickListener {
            Wifi3MainFragment.setRefresh(true)
            Wifi4MainFragment.setRefresh(true)
            Wifi1MainFragment.setRefresh(true)
            Wifi5MainFragment.setRefresh(true)
            Wifi6MainFragment.setRefresh(true)
            finish()
        }

    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)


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

        // Gives the banner container the computed pixel width. The loader receives the same width
        // in dp. For example, a 1080 px screen at density 3 gives 1080 − 102 = 978 px, which is
        // 326 dp.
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

                // The container is shown only when an ad loads and hidden on error, so a failed
                // load leaves no empty gap.
                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner?.visibility = View.VISIBLE

                }

                override fun onError() {
                    fl_banner?.visibility = View.GONE
                }
            });
    }


    /**
     * super.onBackPressed runs first, and the same five refresh flags as the back icon are set
     * after it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setRefresh(true)
        Wifi4MainFragment.setRefresh(true)
        Wifi1MainFragment.setRefresh(true)

        Wifi5MainFragment.setRefresh(true)
        Wifi6MainFragment.setRefresh(true)
    }

    override fun enableToolbar(): Boolean {
        return false
    }
}
