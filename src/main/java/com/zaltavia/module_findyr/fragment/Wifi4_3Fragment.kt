/*
 * Shows a Wi-Fi "leeching device" check screen whose state depends on two preference values: a
 * stored date string and a boolean flag. Each time the fragment becomes visible it compares
 * today's formatted date with the stored date and the flag, then switches the views between a
 * warning layout and an all-clear layout. The shared button reads the same flag to choose between
 * posting a speed-test event and opening the check activity. Two SVGA animations load
 * asynchronously from URLs, and a separate helper sizes and fills a feed-ad banner container.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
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
import kotlinx.android.synthetic.main.fragment_wifi4_main_3.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URL
import java.util.Calendar

class Wifi4_3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var svgParser1: SVGAParser? = null
    private var svgParser2: SVGAParser? = null

    companion object {
        @JvmStatic
        fun newInstance(): Wifi4_3Fragment {
            return Wifi4_3Fragment()
        }
    }

    /**
     * Builds the current date shifted by `day` days, as year.month.day without zero padding. One
     * is added to the month because Calendar months are zero-based. The result must match the
     * stored date string character for character, or every visit counts as a new day.
     */
    private fun formatDate(day: Int): String {
        val instance=Calendar.getInstance()
        instance.add(Calendar.DATE, day)
        return "${instance.get(Calendar.YEAR)}.${instance.get(Calendar.MONTH) + 1}.${instance.get(Calendar.DATE)}"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi4_main_3
    }

    override fun onLazyLoad() {
        super.onLazyLoad()

    }

    override fun initListener() {
        fl_btn.setOnClickListener(WifiButtonClickListener)
    }

    /**
     * A new day clears the check flag and forces the warning state. On the same day, the saved
     * flag picks the state. The random count of 1 to 5 devices is drawn again on each visit, so
     * the number can change between visits.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // This branch clears `key_wifi3_cwjc` but does not write `key_recharge_date`.
        if (formatDate(0) != SPUtils.getInstance().get("key_recharge_date","")){
            //新的一天
            SPUtils.getInstance().put("key_wifi3_cwjc" ,false)
            svg2.visibility = View.VISIBLE
            iv_bg.visibility = View.GONE
            tv_tips1.text = "警告：异常蹭网设备"
            tv_tips1.setTextColor(Color.parseColor("#FF3B3B"))
            ll_tips2.visibility = View.VISIBLE
            tv_tips2_2.visibility = View.GONE
            tv_num.text = "${(1..5).random()}台"
            fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
            tv_btn.text = "立即增强"
            fl_tips.visibility = View.VISIBLE

        }else{
            //同一天
            val isCwjc = SPUtils.getInstance().get("key_wifi3_cwjc",false)
            // True only after the check flow has set the flag for the current day. The screen then
            // hides the animation and the device count, and relabels the button for a speed test.
            if (isCwjc){
                svg2.visibility = View.GONE
                iv_bg.visibility = View.VISIBLE
                tv_tips1.text = "暂无异常蹭网设备"
                tv_tips1.setTextColor(Color.parseColor("#2E2E2E"))
                ll_tips2.visibility = View.GONE
                tv_tips2_2.visibility = View.VISIBLE
                fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
                tv_btn.text = "网络测速"
                fl_tips.visibility = View.GONE
            }else{
                svg2.visibility = View.VISIBLE
                iv_bg.visibility = View.GONE
                tv_tips1.text = "警告：异常蹭网设备"
                tv_tips1.setTextColor(Color.parseColor("#FF3B3B"))
                ll_tips2.visibility = View.VISIBLE
                tv_tips2_2.visibility = View.GONE
                tv_num.text = "${(1..5).random()}台"
                fl_btn.setBackgroundResource(R.mipmap.wifi4_main_1_btn1)
                tv_btn.text = "立即增强"
                fl_tips.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun loadSvgaAnimations() {
        // Each decode completes asynchronously. A failure runs the empty onError, which leaves
        // that SVGA view blank.
        svgParser1= SVGAParser(requireContext())
        svgParser1?.decodeFromURL(java.net.URL("http://assets.example/files/0304/a68a45877132703ccb2f7fb8.svga"), object : SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The synthetic view reference can be null if the fragment's view was destroyed
                // before decoding finished, so the frame is applied only while the view still
                // exists.
                if (svg1!=null){
                    svg1.videoItem = videoItem
                    // Steps to frame 0 with play set to true, so the animation starts from the
                    // beginning.
                    svg1.stepToFrame(0,true)
                }
            }

            override fun onError() {

            }
        })


        svgParser2= SVGAParser(requireContext())
        svgParser2?.decodeFromURL(java.net.URL("http://assets.example/files/0304/f1c2b8bc40845cd36a03571e.svga"), object : SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg2!=null){
                    svg2.videoItem = videoItem
                    svg2.stepToFrame(0,true)

                }
            }

            override fun onError() {

            }
        })

    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * The `!!` throws if the factory getter returns null.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getOrCreate(requireActivity().application)!!

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.code) {

        }
    }

    /**
     * A stateless singleton, so one instance serves every button. It reads the flag at click time
     * rather than from the fragment.
     */
    object WifiButtonClickListener:View.OnClickListener{
        override fun onClick(v: View) {
            // Outside Wi-Fi, only a toast asking the user to connect is shown.
            if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
                val isCwjc = SPUtils.getInstance().get("key_wifi3_cwjc",false)
                if (isCwjc){
                    //测速
                    EventBus.getDefault().post(EventMessage<Any>(17022))
                }else{
                    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
                }
            } else {
                ToastUtil.showToast("请连接wifi")
            }
        }
    }

    /**
     * Shows the banner container when an ad loads and hides it on error, so a failed load leaves
     * no empty gap.
     */
    class BannerAdCallback(private val layout: LinearLayout): FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(ttFeedAd: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }
    }

    /**
     * The banner width is the screen width minus 34dp, applied to the layout in pixels and passed
     * to the loader in dp. For example, on a 1080px screen at density 3, 34dp is 102px, so wPx is
     * 978 and the loader receives 326dp.
     */
    fun loadBannerAd(context: Context,fl_banner: LinearLayout) {
        val width: Int = ScreenUtils.getScreenWidth()
        val hDp: Float = 0f
        val wPx:Int = width - DensityUtils.dp2px(34f)
        val lp: ViewGroup.LayoutParams = fl_banner.layoutParams
        lp.width = wPx
        fl_banner.layoutParams = lp
        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(wPx.toFloat()),
            hDp,BannerAdCallback(fl_banner)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    /**
     * Returning 0 passes no binding variable id to the base class.
     */
    override fun getBindingVariable(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
