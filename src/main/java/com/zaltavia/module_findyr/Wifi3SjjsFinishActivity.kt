/*
 * Marks this step as done and fills the screen with ads. initData saves today's date under
 * "key_recharge_date" and sets "key_wifi3_sjjs" to true through SPUtils. It then posts
 * EventMessage code 17028 on the default EventBus and requests a full-screen video ad. initView
 * sizes the fl_banner container and loads a feed ad into it. Leaving by the back icon or the back
 * key sets the refresh flag on the Wifi3, Wifi4, Wifi5 and Wifi6 main fragments.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import app.config.event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.openadsdk.TTFeedAd
import kotlinx.android.synthetic.main.activity_wifi3_sjjs_finish.*
import java.util.Calendar

@Route(path = "/moduleCoreFindyr/Wifi3SjjsFinishActivity")
class Wifi3SjjsFinishActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_sjjs_finish
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The banner goes into the layout's fl_banner container; loadBannerAd fixes the
        // container's width before the ad request, so the ad is sized to match.
        loadBannerAd(this@Wifi3SjjsFinishActivity, fl_banner)
    }

    override fun initListener() {
        // The flags are set before finish(), so all four fragments are marked by the time this
        // screen closes.
        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            Wifi6MainFragment.setNeedRefresh(true)
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(this@Wifi3SjjsFinishActivity, false) //使状态栏透明

        // Offset 0 gives today's date as year, 1-based month and day joined by dots with no zero
        // padding; month index 2 and day 5 give "<year>.3.5".
        SPUtils.getInstance().put("key_recharge_date", formatDateOffset(0))
        SPUtils.getInstance().put("key_wifi3_sjjs", true)

        // Any subscriber on the default EventBus that handles message code 17028 receives this
        // event.
        EventBus.getDefault().post(EventMessage<Any>(17028))

        // All three ad callbacks are empty, so whether the video shows, fails or closes, this
        // screen's state does not change.
        loadInterstitialAd()

    }

    /**
     * 获取偏移日期
     */
    private fun formatDateOffset(day: Int): String {
        // Calendar.add rolls over month and year boundaries, so offset 1 on the last day of a
        // month gives the first day of the next.
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, day)
        // Calendar.MONTH is 0-based, hence the +1; for example, January yields 1.
        return (calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(Calendar.MONTH) + 1)
            .toString() + "." + calendar.get(Calendar.DATE).toString())
    }

    fun loadBannerAd(
        context: Context,
        fl_banner: LinearLayout
    ) {
        // The banner is the screen width minus 34dp; on a 1080px screen at density 3, that is 1080
        // − 102 = 978px.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        // The params must be assigned back to the view: setLayoutParams requests a new layout, so
        // the new width takes effect.
        var layoutParams: ViewGroup.LayoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams

        // The width is passed in dp (978px at density 3 gives 326) with a height of 0f. The
        // container is hidden on error and shown on success.
        FeedAdLoader.loadFeedAd2(
            context, fl_banner, DensityUtils.px2dp(width), 0f,
            object : FeedAdLoader.SingleFeedAdCallback {
                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }
            })
    }

    private fun loadInterstitialAd() {
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback{
            override fun onAdShow() {

            }

            override fun onFail() {
            }

            override fun onClose() {

            }
        })
    }

    override fun onBackPressed() {
        // super.onBackPressed() starts finishing first. The flags are then set, so the fragments
        // are marked just as with the back icon.
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }

    /**
     * The base toolbar is disabled for this screen, and its title is left empty.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }
}
