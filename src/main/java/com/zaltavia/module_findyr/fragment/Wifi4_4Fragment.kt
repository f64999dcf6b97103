/*
 * Drives a screen whose layout depends on two things: whether today's date, from formatDateOffset,
 * equals the date saved under key_recharge_date, and the key_wifi1_wljs flag in SPUtils. Each time
 * the fragment becomes visible, onFragmentVisible shows one of two states. One is a finished state
 * with a static background. The other is an accelerate prompt with freshly randomized figures over
 * the svg2 animation. Two SVGA files are parsed into svg1 and svg2, and the main button always
 * opens the Wifi1 Wljs screen.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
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
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.sp.SPUtils
import ad.gromore.FeedAdLoader
import app.config.event.EventMessage
import kotlinx.android.synthetic.main.fragment_wifi4_main_4.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URL
import java.util.Calendar

class Wifi4_4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Created in loadSvgaAnimations; each parser delivers its result asynchronously to its own
     * view.
     */
    private var svgParser1: SVGAParser? = null
    private var svgParser2: SVGAParser? = null

    /**
     * 格式化日期并偏移（天数可以为负）
     * @param dayOffset 偏移天数，+1=明天，-1=昨天
     * @return 格式化后的日期字符串 "2025.1.8"
     */
    private fun formatDateOffset(dayOffset: Int): String {
        // Calendar handles rollovers, so an offset of 1 on a month's last day gives the next
        // month's first day.
        val calendar = Calendar.getInstance().apply {
            // 加减天数
            add(Calendar.DAY_OF_MONTH, dayOffset)
        }

        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1  // 关键：月份+1
        val day = calendar[Calendar.DAY_OF_MONTH]
        // No zero padding: the ninth of March gives year.3.9, and a value under key_recharge_date
        // must match this form exactly for onFragmentVisible to treat it as today.
        return "$year.$month.$day"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi4_main_4
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    override fun onLazyLoad() {
        super.onLazyLoad()

    }

    override fun initListener() {
        // The same route is used in both layouts; only the button text and the tips change.
        fl_btn.setOnClickListener(Wifi1WljsClickListener)

    }


    override fun getBindingVariable(): Int {
        return 0
    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // Only an exact match with today's string lets key_wifi1_wljs choose the layout.
        if (formatDateOffset(0) == SPUtils.getInstance()
                .get("key_recharge_date", "")
        ) {
            val wljs = SPUtils.getInstance().get("key_wifi1_wljs", false)
            // Flag set: the static background replaces the svg2 animation, both tip rows switch to
            // their second texts, and fl_tips is hidden.
            if (wljs) {
                svg2.visibility = View.GONE
                iv_bg.visibility = View.VISIBLE
                ll_tips1.visibility = View.GONE
                tv_tips1_2.visibility = View.VISIBLE
                ll_tips2.visibility = View.GONE
                tv_tips2_2.visibility = View.VISIBLE
                fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
                tv_btn.text = "继续提速"
                fl_tips.visibility = View.GONE
            } else {
                svg2.visibility = View.VISIBLE
                iv_bg.visibility = View.GONE
                ll_tips1.visibility = View.VISIBLE
                tv_tips1_2.visibility = View.GONE
                // random() on an IntRange is inclusive, so this is 1 to 5, rerolled on every
                // visit; the percentage below is 20 to 30.
                tv_num.text = "${(1..5).random()}个"
                ll_tips2.visibility = View.VISIBLE
                tv_tips2_2.visibility = View.GONE
                tv_num1.text = "${(20..30).random()}%"
                fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
                tv_btn.text = "立即加速"
                fl_tips.visibility = View.VISIBLE
            }
        } else {
            // On any other day the flag is cleared first, so a true value only lasts for the day
            // saved as key_recharge_date.
            SPUtils.getInstance().put("key_wifi1_wljs", false)
            // Mirrors the flag-unset branch above; change both together.
            svg2.visibility = View.VISIBLE
            iv_bg.visibility = View.GONE
            ll_tips1.visibility = View.VISIBLE
            tv_tips1_2.visibility = View.GONE
            tv_num.text = "${(1..5).random()}个"
            ll_tips2.visibility = View.VISIBLE
            tv_tips2_2.visibility = View.GONE
            tv_num1.text = "${(20..30).random()}%"
            fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
            tv_btn.text = "立即加速"
            fl_tips.visibility = View.VISIBLE
        }

    }

    @SuppressLint("SetTextI18n")
    override fun loadSvgaAnimations() {
        svgParser1 = SVGAParser(requireContext())
        // The null check in the callback skips the update when svg1 is unavailable by the time
        // parsing finishes; svg2 below works the same way.
        svgParser1?.parse(
            URL("http://media.example/files/0304/a68a45877132703ccb2f7fb8.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (svg1 != null) {
                        svg1.setVideoItem(videoItem)
                        // Shows frame 0 and, with true, starts playback.
                        svg1.stepToFrame(0, true)
                    }
                }

                // Failures are ignored, leaving svg1 unchanged.
                override fun onError() {

                }
            })
        svgParser2 = SVGAParser(requireContext())
        svgParser2?.parse(
            URL("http://media.example/files/0304/edfd3da5707d411d025a800d.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (svg2 != null) {
                        svg2.setVideoItem(videoItem)
                        svg2.stepToFrame(0, true)
                    }
                }

                override fun onError() {

                }
            })
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if getOrCreate returns null.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the code check may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.code) {}
    }


    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        // Width is the screen width minus 34dp. On a 1080px screen at density 3, 34dp is 102px,
        // which leaves 978px, passed to the loader as 326dp.
        val screenWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val bannerLayoutParams = fl_banner.layoutParams
        bannerLayoutParams.width = screenWidth
        fl_banner.layoutParams = bannerLayoutParams
        // The container is shown only when an ad loads and hidden on error, so a failed load takes
        // no space.
        FeedAdLoader.loadFeedAd2(
            context, fl_banner,
            DensityUtils.px2dp(screenWidth),
            0f, object : FeedAdLoader.SingleFeedAdCallback {
                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(): Wifi4_4Fragment {
            return Wifi4_4Fragment()
        }
    }

}
