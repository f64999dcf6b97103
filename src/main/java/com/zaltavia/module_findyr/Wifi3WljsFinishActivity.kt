/*
 * Shows the end screen of the acceleration flow. On setup it stores the current date and a done
 * flag in shared preferences, posts an EventBus message with code 17032, and shows the percent
 * taken from the "obj" Int extra. A feed ad is sized to the screen and shown only once it loads.
 * Both ways out of the screen flag the three main fragments to refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import app.config.event.EventMessage
import adconfig.AdConfig
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_wifi3_wljs_finish.*
import java.util.Calendar

@Route(name = "", path = "/moduleCoreFindyr/Wifi3WljsFinishActivity")
class Wifi3WljsFinishActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_wljs_finish
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun initListener() {
        // Sets the same refresh flags as onBackPressed, so the back icon and the system back key
        // leave the fragments in the same state.
        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        loadBannerAd(this, fl_banner)
        loadFeedAd()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        // formatDate(0) gives the current day in year.month.day form.
        SPUtils.getInstance().put("key_recharge_date", formatDate(0))
        SPUtils.getInstance().put("key_wifi_wljs", true)
        EventBus.getDefault().post(EventMessage<Any>(17032))
        // A missing extra reads as 0, so the text then shows 0%.
        tv_num.text = "本次加速预计提升" + intent.getIntExtra("obj", 0) + "%"
    }

    /**
     * Requests a full-screen video ad with the sigmob app key. All three callbacks are empty, so
     * showing, failing or closing the ad changes nothing here.
     */
    private fun loadFeedAd() {
        FullScreenVideoLoader().loadFullScreenVideo(
            this,
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {}
                override fun onFail() {}
                override fun onClose() {}
            })
    }

    private fun formatDate(day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, day)
        // Calendar.MONTH is zero-based, hence the +1. The fields are not zero-padded, so the fifth
        // of March ends in ".3.5".
        return calendar[Calendar.YEAR].toString() + "." + (calendar[Calendar.MONTH] + 1) + "." + calendar[Calendar.DAY_OF_MONTH]
    }


    /**
     * 加载自渲染信息流广告
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        // For example, a 1080px screen at density 3 loses 102px, leaving 978px, which px2dp turns
        // back into 326dp for the ad request.
        val layoutWidthPixel = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val params = fl_banner.layoutParams
        params.width = layoutWidthPixel
        fl_banner.layoutParams = params
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(layoutWidthPixel), 0F
            , object : FeedAdLoader.SingleFeedAdCallback {
                override fun onSuccess(ad: TTFeedAd?) {
                    // The container is shown only after an ad arrives and is hidden on error, so a
                    // failed load leaves no empty block.
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }
            })
    }
    override fun onBackPressed() {
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

}
