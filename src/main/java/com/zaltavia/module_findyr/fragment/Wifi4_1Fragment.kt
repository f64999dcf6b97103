/*
 * Shows a Wi-Fi protection status screen that switches between a protected and an unprotected
 * look, based on two stored preference values. Each time the fragment becomes visible,
 * onFragmentVisible compares today's date string from formatDate(0) with a stored date. The
 * protected look appears only when the dates match and the stored flag is true. A date mismatch
 * also clears the flag. The button opens a report screen only on Wi-Fi, two remote SVGA animations
 * fill svg1 and svg2, and loadBannerAd sizes a container before passing it to the feed ad loader.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import ad.gromore.FeedAdLoader
import app.config.event.EventMessage
import app.config.router.ActivityNavigator
import kotlinx.android.synthetic.main.fragment_wifi4_main_1.*
import org.greenrobot.eventbus.Subscribe
import java.net.URL
import java.util.Calendar
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class Wifi4_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    
    companion object {
        @JvmStatic
        fun newInstance(): Wifi4_1Fragment {
            return Wifi4_1Fragment()
        }
    }
    
    private var svg1Parser: SVGAParser? = null
    private var svg2Parser: SVGAParser? = null

    override fun getLayoutId(): Int = R.layout.fragment_wifi4_main_1


    override fun initView() {

        super.initView()
    }

    private fun formatDate(index: Int): String {
        // 获取当前时间
        val calendar = Calendar.getInstance()
        // Calendar.add rolls over months and years, so an index of 1 on the last day of a month
        // yields the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, index)
        // 格式化要显示的时间
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        return "$year.$month.$day"
    }

    override fun initListener() {
        // The listener is a stateless singleton object, so every view that sets it shares the same
        // instance.
        fl_btn.setOnClickListener(WifiReportClickListener)
    }

    object WifiReportClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Only a WIFI network type opens the report. Mobile data or no connection shows the
            // toast instead.
            if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
                // 当前WiFi已连接
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoActivity")
            } else {
                ToastUtil.showToast("请连接wifi")
            }
        }

    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // 记录日期不是今天时重置保护状态
        if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
            if (SPUtils.getInstance().get("key_wifi1_baobiao", false)) {
                svg2.setVisibility(View.GONE)
                iv_bg.setVisibility(View.VISIBLE)
                ll_tips1_1.setVisibility(View.GONE)
                tv_tips1_2.setVisibility(View.VISIBLE)
                tv_tips2.setText("安全指数：高")
                tv_tips2.setTextColor(Color.parseColor("#12771E"))
                fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn2)
                tv_btn.setText("持续保护中")
                fl_tips.setVisibility(View.GONE)
            } else {
                svg2.setVisibility(View.VISIBLE)
                iv_bg.setVisibility(View.GONE)
                ll_tips1_1.setVisibility(View.VISIBLE)
                tv_tips1_2.setVisibility(View.GONE)
                tv_tips2.setText("可能导致个人信息被窃取")
                tv_tips2.setTextColor(Color.parseColor("#FF6A19"))
                fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
                tv_btn.setText("立即开启保护")
                fl_tips.setVisibility(View.VISIBLE)
            }

        } else {
            // Resetting the flag on a date mismatch means a protected state lasts only for the
            // calendar day on which it was recorded.
            SPUtils.getInstance().put("key_wifi1_baobiao", false)
            svg2.setVisibility(View.VISIBLE)
            iv_bg.setVisibility(View.GONE)
            ll_tips1_1.setVisibility(View.VISIBLE)
            tv_tips1_2.setVisibility(View.GONE)
            tv_tips2.setText("可能导致个人信息被窃取")
            tv_tips2.setTextColor(Color.parseColor("#FF6A19"))
            fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
            tv_btn.setText("立即开启保护")
            fl_tips.setVisibility(View.VISIBLE)
        }

    }

    @SuppressLint("SetTextI18n")
    override fun loadSvgaAnimations() {
        svg1Parser = SVGAParser(requireContext())
        svg1Parser?.decodeFromURL(URL("http://assets.example/files/0304/a68a45877132703ccb2f7fb8.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The synthetic view reference can be null if the view is destroyed before
                // decoding finishes, and in that case the result is dropped.
                svg1?.let { svg ->
                    svg.setVideoItem(videoItem)
                    // Jumps to frame 0, and the true flag starts playback from there.
                    svg.stepToFrame(0, true)
                }
            }

            // Decode failures are ignored, which leaves the view without an animation.
            override fun onError() {}
        })

        svg2Parser = SVGAParser(requireContext())
        svg2Parser?.decodeFromURL(URL("http://assets.example/files/0304/470f7310013b7b51c98d73cb.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg2?.let { svg ->
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {


    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The non-null assertion throws if the factory returns null.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun getTitleResId(): Int = 0

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventMessage<Any>) {
        when (messageEvent.getCode()) {
        }
    }

    /**
     * Shows the ad container only after a successful load and hides it on error.
     */
    class BannerAdListener(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }
    }

    fun loadBannerAd(con: Context, fl_banner: LinearLayout) {
        // The width is the screen width minus a 34dp margin. For example, a 1080px screen at
        // density 3 gives 1080 − 102 = 978px, which is passed to the loader as about 326dp, with
        // 0f as the height.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val rootViewParams = fl_banner.layoutParams
        rootViewParams.width = width
        // The layout params are reassigned so the new width is applied before the ad is loaded
        // into the container.
        fl_banner.layoutParams = rootViewParams
        FeedAdLoader.loadFeedAd2(con, fl_banner, DensityUtils.px2dp(width), 0f, BannerAdListener(fl_banner))
    }
}
