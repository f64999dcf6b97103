/*
 * Shows a finishing screen that posts two event-bus messages, requests a full-screen video ad and
 * fills a banner slot with a feed ad sized to the screen width. Leaving the screen through the
 * back arrow or the system back key marks five main fragments as needing a refresh, so they reload
 * when shown again. The full-screen ad callbacks are empty, so the screen behaves the same whether
 * that ad shows, closes or fails.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import app.config.event.EventMessage
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.EventBus

@Route(
    path = "/moduleCoreFindyr/Wifi1XhzqFinishActivity",
    name = ""
)
class Wifi1XhzqFinishActivity : BaseActivity() {
    private var adList: MutableList<NativeUnifiedADData>? = null
    /**
     * Starts the full-screen video request and keeps no handle to it; none of its callbacks change
     * the screen's state.
     */
    private fun loadFullScreenAd() {
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onFail() {

                }

                override fun onClose() {
                }

                override fun onAdShow() {

                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_xhzq_finish
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Posts two bare event codes to the default EventBus before any ad is requested; what they
        // trigger is up to the subscribers.
        EventBus.getDefault().post(EventMessage<Any>(17027))
        EventBus.getDefault().post(EventMessage<Any>(17029))
        loadFullScreenAd()
        // The banner slot is looked up by id here, so the layout returned by getLayoutId must
        // contain fl_banner.
        loadBannerAd(this, findViewById<LinearLayout>(R.id.fl_banner))
    }

    override fun initListener() {
        // The back arrow flags each main fragment for refresh before finish(), matching
        // onBackPressed so both ways out behave alike.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true);
            Wifi4MainFragment.setNeedRefresh(true);
            Wifi1MainFragment.setNeedRefresh(true);
            Wifi5MainFragment.setNeedRefresh(true);
            Wifi6MainFragment.setNeedRefresh(true);
            finish()
        }
    }


    override fun enableToolbar(): Boolean {
        return false;
    }

    override fun getToolbarTitle(): String {
        return "";
    }

    override fun onBackPressed() {
        // The flags are set after super.onBackPressed(); they are called on the fragment classes,
        // not on instances, so they still take effect once the activity is finishing.
        super.onBackPressed();
        Wifi3MainFragment.setNeedRefresh(true);
        Wifi4MainFragment.setNeedRefresh(true);
        Wifi1MainFragment.setNeedRefresh(true);
        Wifi5MainFragment.setNeedRefresh(true);
        Wifi6MainFragment.setNeedRefresh(true);
    }


    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
    }

    /**
     * 加载banner信息流广告
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        // The slot width is the screen width minus 34 dp of margin. For example, a 1080 px screen
        // at density 3 loses 102 px, leaving 978 px, which goes to the loader converted back to
        // 326 dp, with 0 passed as the height.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams
        FeedAdLoader.loadFeedAd2(
            context, fl_banner,
            DensityUtils.px2dp(width.toFloat()),
            0f,
            object : FeedAdLoader.SingleFeedAdCallback {
                override fun onError() {
                    // A failed load collapses the slot so no empty gap remains; onSuccess makes it
                    // visible again.
                    fl_banner.visibility = View.GONE
                }

                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }
            })
    }

}
