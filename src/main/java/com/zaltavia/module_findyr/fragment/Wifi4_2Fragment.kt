/*
 * Shows a Wi-Fi screen whose state depends on two SPUtils values: a stored recharge date and a
 * boolean flag under key_wifi1_xhzq. Each time the fragment becomes visible, onFragmentVisible
 * compares the stored date with today's date from formatDate. It clears the flag when the dates
 * differ, then switches between a finished layout and a prompt layout. Button clicks go to the
 * shared WifiClickListener, which reads the same flag, so the reset here decides what a later
 * click does. Two SVGA animations are fetched from remote files into svg1 and svg2, and
 * loadBannerAd sizes a container and fills it with a feed ad.
 */
package com.zaltavia.module_findyr.fragment

import ad.gromore.FeedAdLoader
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
import app.config.event.EventMessage
import kotlinx.android.synthetic.main.fragment_wifi4_main_2.*
import org.greenrobot.eventbus.Subscribe
import java.net.URL
import java.util.Calendar
import org.greenrobot.eventbus.ThreadMode

class Wifi4_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment Wifi4_2Fragment.
         */
        @JvmStatic
        fun newInstance(): Wifi4_2Fragment {
            return Wifi4_2Fragment()
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    override fun initListener() {
        // Uses the single shared WifiClickListener object, so the Wi-Fi check and all routing on
        // click happen there, not in this fragment.
        fl_btn.setOnClickListener(WifiClickListener)
    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // The empty default means that when no recharge date has been stored, the comparison fails
        // and the outer else branch runs.
        if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
            // The flag only counts on the day that matches the stored date; then the finished
            // layout is shown with the speed-test label and fl_tips hidden.
            if (SPUtils.getInstance().get("key_wifi1_xhzq", false)) {
                svg2.visibility = View.GONE
                iv_bg.visibility = View.VISIBLE
                ll_tips1.visibility = View.GONE
                tv_tip1_2.visibility = View.VISIBLE
                ll_tips2.visibility = View.GONE
                tv_tips2_2.visibility = View.VISIBLE
                fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
                tv_btn.text = "网络测速"
                fl_tips.visibility =View.GONE
            } else {
                svg2.visibility = View.VISIBLE
                iv_bg.visibility = View.GONE
                ll_tips1.visibility = View.VISIBLE
                tv_tip1_2.visibility = View.GONE
                ll_tips2.visibility = View.VISIBLE
                tv_tips2_2.visibility = View.GONE
                // (20..30).random() includes both ends, so the text is a whole number from 20 to
                // 30 plus a percent sign, drawn again on every visibility.
                tv_num.text = "${(20..30).random()}%"
                fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
                tv_btn.text = "立即增强"
                fl_tips.visibility =View.VISIBLE
            }
        } else {
            // Clears the flag on any day other than the stored date, so the next click is routed
            // by WifiClickListener to Wifi1XhzqActivity rather than posting the speed-test event.
            SPUtils.getInstance().put("key_wifi1_xhzq", false)
            svg2.visibility = View.VISIBLE
            iv_bg.visibility = View.GONE
            ll_tips1.visibility = View.VISIBLE
            tv_tip1_2.visibility = View.GONE
            ll_tips2.visibility = View.VISIBLE
            tv_tips2_2.visibility = View.GONE
            tv_num.text = "${(20..30).random()}%"
            fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
            tv_btn.text = "立即增强"
            fl_tips.visibility =View.VISIBLE
        }
    }
    /**
     * One parser is kept per animation view; both are created in loadSvgaAnimations.
     */
    private var svgaParser1: SVGAParser? = null
    private var svgaParser2: SVGAParser? = null
    @SuppressLint("SetTextI18n")
    override fun loadSvgaAnimations() {
        // decodeFromURL completes asynchronously, and the ?.let skips the update when the svg1
        // lookup yields null by the time the callback runs.
        svgaParser1 = SVGAParser(requireContext())
        svgaParser1?.decodeFromURL(URL("http://assets.example/files/0304/a68a45877132703ccb2f7fb8.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg1?.let {
                        it.setVideoItem(videoItem)
                        // Passing frame 0 with true starts playback from the beginning.
                        it.stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            })

        svgaParser2 = SVGAParser(requireContext())
        svgaParser2?.decodeFromURL(
            URL("http://assets.example/files/0304/bdadb5164ec54aebbf951717.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg2?.let {
                        it.setVideoItem(videoItem)
                        it.stepToFrame(0, true)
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
        // The !! turns a null result from getOrCreate into a NullPointerException during view
        // model creation.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when(eventMessage.getCode()){

        }
    }

    //计算当前的日期
    private fun formatDate(offsetDays: Int): String {
        val calendar = Calendar.getInstance()
        // A negative or positive offset rolls across month and year boundaries; this fragment only
        // passes 0 for today.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays)
        // Calendar months start at 0, so 1 is added. Fields are joined by dots without zero
        // padding, so month index 2 and day 5 end in "3.5", and the stored recharge date must use
        // this exact form to match.
        return "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.DAY_OF_MONTH)}"
    }

    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        // Leaves 34dp of screen width unused; on a 1080px screen at density 3 that is 1080 - 102 =
        // 978px, passed below as 326dp.
        val widthPx = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = widthPx
        fl_banner.layoutParams = layoutParams
        // The height argument is 0f, and the container becomes visible only on success and is
        // hidden on error.
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(widthPx), 0f, object : FeedAdLoader.SingleFeedAdCallback {
            override fun onSuccess(tTFeedAd: TTFeedAd?) {
                fl_banner.visibility = View.VISIBLE
            }

            override fun onError() {
                fl_banner.visibility = View.GONE
            }
        })
    }
    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi4_main_2
    }

    override fun getTitleResId(): Int {
        return  0
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
