/*
 * Switches a Wi-Fi screen between a completed look and an uncompleted look, and starts four SVGA
 * animations loaded from remote URLs. The completed look shows only when the stored
 * "key_recharge_date" equals today's date from getDateString(0) and the stored "key_wifi1_baobiao"
 * flag is true. Any other stored state gives the uncompleted look. The same check runs in three
 * places: initView on view creation, onFragmentVisible each time the fragment is shown, and
 * onEvent when code 17031 arrives. tv_btn and svg3 open the same activity route only while on
 * Wi-Fi, and ll_wlcs posts event 17022. loadBanner sizes a container and fills it with a feed ad.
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
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import app.config.event.EventMessage
import app.config.router.ActivityNavigator
import ad.gromore.FeedAdLoader
import kotlinx.android.synthetic.main.fragment_wifi6_main_3.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URL
import java.util.Calendar

/**
 * Views are reached through the Kotlin synthetic import of fragment_wifi6_main_3 rather than
 * through the binding type argument, so every view reference needs the fragment's view to exist.
 */
class Wifi6_3Fragment: BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): Wifi6_3Fragment {
            return Wifi6_3Fragment()
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi6_main_3
    }

    override fun getTitleResId(): Int {
       return 0
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun initListener() {
        // Only posts EventMessage code 17022 and changes nothing here; whichever subscriber
        // handles that code decides what happens.
        ll_wlcs.setOnClickListener {
            EventBus.getDefault().post(EventMessage<Any>(17022))
        }

        tv_btn.setOnClickListener {
            // The route opens only when the network type is WIFI. Any other type, including no
            // connection, shows a toast and leaves the screen as it is.
            if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoActivity")
            } else {
                ToastUtil.showToast("请连接wifi")
            }
        }
    }

    /**
     * Re-reads the stored values on every show, so a date or flag written while the fragment was
     * hidden is reflected without rebuilding the view.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // A missing date key yields the default "", which never equals the always non-empty date
        // string. The stored value must use the same unpadded year.month.day form to match.
        if (getDateString(0) == SPUtils.getInstance().get("key_recharge_date", "")){
            // Reading key_wifi1_baobiao requires a stored Boolean. Any other stored type throws
            // here.
            if (SPUtils.getInstance().get("key_wifi1_baobiao",false)){
                // Completed look: the second background and shape, svg1 and svg2 hidden, the
                // completion icon shown, the second tip of each pair shown, and the exception text
                // hidden.
                fl_bg.setBackgroundResource(R.mipmap.wifi6_2_bg)
                ll_wlcs.setBackgroundResource(R.drawable.shape_wifi6_main_2)
                svg1.visibility = View.GONE
                svg2.visibility = View.GONE
                iv_complete.visibility = View.VISIBLE

                ll_tip1_1.visibility = View.GONE
                tv_tip1_2.visibility = View.VISIBLE
                tv_tip2_1.visibility = View.GONE
                tv_tip2_2.visibility = View.VISIBLE

                fl_uncomplete.visibility = View.GONE
                fl_complete.visibility = View.VISIBLE

                tv_exception.visibility = View.GONE
            }else{
                // The date is today but the flag is false, so the uncompleted look applies, which
                // mirrors the completed branch view for view.
                fl_bg.setBackgroundResource(R.mipmap.wifi6_1_bg)
                ll_wlcs.setBackgroundResource(R.drawable.shape_wifi6_main_1)
                svg1.visibility = View.VISIBLE
                svg2.visibility = View.VISIBLE
                iv_complete.visibility = View.GONE

                ll_tip1_1.visibility = View.VISIBLE
                tv_tip1_2.visibility = View.GONE
                tv_tip2_1.visibility = View.VISIBLE
                tv_tip2_2.visibility = View.GONE

                fl_uncomplete.visibility = View.VISIBLE
                fl_complete.visibility = View.GONE

                tv_exception.visibility = View.VISIBLE
            }
        }else{
            // A stored date from another day counts as not done, whatever the flag holds, so the
            // flag only matters on the day it was recorded.
            fl_bg.setBackgroundResource(R.mipmap.wifi6_1_bg)
            ll_wlcs.setBackgroundResource(R.drawable.shape_wifi6_main_1)
            svg1.visibility = View.VISIBLE
            svg2.visibility = View.VISIBLE
            iv_complete.visibility = View.GONE

            ll_tip1_1.visibility = View.VISIBLE
            tv_tip1_2.visibility = View.GONE
            tv_tip2_1.visibility = View.VISIBLE
            tv_tip2_2.visibility = View.GONE

            fl_uncomplete.visibility = View.VISIBLE
            fl_complete.visibility = View.GONE

            tv_exception.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Applies the same decision at view creation, so the first frame is already right before
        // onFragmentVisible runs.
        if (getDateString(0) == SPUtils.getInstance().get("key_recharge_date", "")){
            if (SPUtils.getInstance().get("key_wifi1_baobiao",false)){
                fl_bg.setBackgroundResource(R.mipmap.wifi6_2_bg)
                ll_wlcs.setBackgroundResource(R.drawable.shape_wifi6_main_2)
                svg1.visibility = View.GONE
                svg2.visibility = View.GONE
                iv_complete.visibility = View.VISIBLE

                ll_tip1_1.visibility = View.GONE
                tv_tip1_2.visibility = View.VISIBLE
                tv_tip2_1.visibility = View.GONE
                tv_tip2_2.visibility = View.VISIBLE

                fl_uncomplete.visibility = View.GONE
                fl_complete.visibility = View.VISIBLE

                tv_exception.visibility = View.GONE
            }else{
                fl_bg.setBackgroundResource(R.mipmap.wifi6_1_bg)
                ll_wlcs.setBackgroundResource(R.drawable.shape_wifi6_main_1)
                svg1.visibility = View.VISIBLE
                svg2.visibility = View.VISIBLE
                iv_complete.visibility = View.GONE

                ll_tip1_1.visibility = View.VISIBLE
                tv_tip1_2.visibility = View.GONE
                tv_tip2_1.visibility = View.VISIBLE
                tv_tip2_2.visibility = View.GONE

                fl_uncomplete.visibility = View.VISIBLE
                fl_complete.visibility = View.GONE

                tv_exception.visibility = View.VISIBLE
            }
        }else{
            fl_bg.setBackgroundResource(R.mipmap.wifi6_1_bg)
            ll_wlcs.setBackgroundResource(R.drawable.shape_wifi6_main_1)
            svg1.visibility = View.VISIBLE
            svg2.visibility = View.VISIBLE
            iv_complete.visibility = View.GONE

            ll_tip1_1.visibility = View.VISIBLE
            tv_tip1_2.visibility = View.GONE
            tv_tip2_1.visibility = View.VISIBLE
            tv_tip2_2.visibility = View.GONE

            fl_uncomplete.visibility = View.VISIBLE
            fl_complete.visibility = View.GONE

            tv_exception.visibility = View.VISIBLE
        }


        // requireContext() throws if the fragment is not attached, so this must run only while
        // attached. Each decode completes asynchronously, and an error leaves its view without an
        // animation, because onError is empty.
        svgaParser1 = SVGAParser(requireContext())
        svgaParser1?.decodeFromURL(URL("http://static1.example/files/0325/137d55992715f4254ce28201.svga"), object : SVGAParser.ParseCompletion{
            override fun onError() {
            }
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The callback can arrive after the view is gone, when the synthetic lookup
                // returns null. The check skips the update instead of dereferencing null.
                // stepToFrame(0, true) starts playback from the first frame.
                if (svg1 != null){
                    svg1.setVideoItem(videoItem)
                    svg1.stepToFrame(0, true)
                }
            }
        } )
        svgaParser2 = SVGAParser(requireContext())
        svgaParser2?.decodeFromURL(URL("http://static1.example/files/0325/3c91b72b84044e73f8398288.svga"), object : SVGAParser.ParseCompletion{
            override fun onError() {
            }
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg2 != null){
                    svg2.setVideoItem(videoItem)
                    svg2.stepToFrame(0, true)
                }
            }
        } )

        svgaParser3 = SVGAParser(requireContext())
        svgaParser3?.decodeFromURL(URL("http://static1.example/files/0326/05d257c574ad957571824e66.svga"), object : SVGAParser.ParseCompletion{
            override fun onError() {
            }
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg3 != null){
                    svg3.setVideoItem(videoItem)
                    svg3.stepToFrame(0, true)
                }
            }
        } )

        // Same Wi-Fi gate and route as tv_btn, so either view opens the screen.
        svg3.setOnClickListener{
            if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoActivity")
            } else {
                ToastUtil.showToast("请连接wifi")
            }
        }
        svgaParser4 = SVGAParser(requireContext())
        svgaParser4?.decodeFromURL(URL("http://static2.example/files/0326/b469126988af4e60dcae6793.svga"), object : SVGAParser.ParseCompletion{
            override fun onError() {
            }
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg4 != null){
                    svg4.setVideoItem(videoItem)
                    svg4.stepToFrame(0, true)
                }
            }
        } )
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
      return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory from getOrCreate into an immediate NullPointerException
        // instead of a failure later inside ViewModelProvider.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Date shifted by the given number of days, formatted as year.month.day
    private fun getDateString(day: Int): String {
        // Calendar.MONTH is zero-based, so 1 is added. Nothing is zero-padded: month index 2 and
        // day 5 give year.3.5, not year.03.05.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, day)
        return calendar.get(Calendar.YEAR).toString() + "." + (1 + calendar.get(Calendar.MONTH)).toString() + "." + calendar.get(Calendar.DATE).toString()
    }

    /**
     * Each parser is created in initView and kept in its field for the life of the fragment.
     */
    private var svgaParser1: SVGAParser? = null
    private var svgaParser2: SVGAParser? = null
    private var svgaParser3: SVGAParser? = null
    private var svgaParser4: SVGAParser? = null

    /**
     * Delivered on the main thread because the handler changes views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>){
        // Only code 17031 is handled, and it reapplies the stored-state check. Every other code
        // falls through with no effect.
        when(event.code){
            17031 -> {
                if (getDateString(0) == SPUtils.getInstance().get("key_recharge_date", "")){
                    if (SPUtils.getInstance().get("key_wifi1_baobiao",false)){
                        fl_bg.setBackgroundResource(R.mipmap.wifi6_2_bg)
                        ll_wlcs.setBackgroundResource(R.drawable.shape_wifi6_main_2)
                        svg1.visibility = View.GONE
                        svg2.visibility = View.GONE
                        iv_complete.visibility = View.VISIBLE

                        ll_tip1_1.visibility = View.GONE
                        tv_tip1_2.visibility = View.VISIBLE
                        tv_tip2_1.visibility = View.GONE
                        tv_tip2_2.visibility = View.VISIBLE

                        fl_uncomplete.visibility = View.GONE
                        fl_complete.visibility = View.VISIBLE

                        tv_exception.visibility = View.GONE
                    }else{
                        fl_bg.setBackgroundResource(R.mipmap.wifi6_1_bg)
                        ll_wlcs.setBackgroundResource(R.drawable.shape_wifi6_main_1)
                        svg1.visibility = View.VISIBLE
                        svg2.visibility = View.VISIBLE
                        iv_complete.visibility = View.GONE

                        ll_tip1_1.visibility = View.VISIBLE
                        tv_tip1_2.visibility = View.GONE
                        tv_tip2_1.visibility = View.VISIBLE
                        tv_tip2_2.visibility = View.GONE

                        fl_uncomplete.visibility = View.VISIBLE
                        fl_complete.visibility = View.GONE

                        tv_exception.visibility = View.VISIBLE
                    }
                }else{
                    fl_bg.setBackgroundResource(R.mipmap.wifi6_1_bg)
                    ll_wlcs.setBackgroundResource(R.drawable.shape_wifi6_main_1)
                    svg1.visibility = View.VISIBLE
                    svg2.visibility = View.VISIBLE
                    iv_complete.visibility = View.GONE

                    ll_tip1_1.visibility = View.VISIBLE
                    tv_tip1_2.visibility = View.GONE
                    tv_tip2_1.visibility = View.VISIBLE
                    tv_tip2_2.visibility = View.GONE

                    fl_uncomplete.visibility = View.VISIBLE
                    fl_complete.visibility = View.GONE

                    tv_exception.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Worked example: on a 1080 px screen at density 3, 34 dp is 102 px, so the container becomes
     * 978 px wide. That width goes to the loader converted back to about 326 dp, with 0f passed as
     * the second size.
     */
    fun loadBanner(context: Context, flBanner: LinearLayout) {
        val expressWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34F))
        val layoutParams = flBanner.layoutParams
        layoutParams.width = expressWidth
        flBanner.layoutParams = layoutParams
        FeedAdLoader.loadFeedAd2(context, flBanner, DensityUtils.px2dp(expressWidth.toFloat()), 0f,BannerAdCallback(flBanner))
    }

    /**
     * Holds the container so the ad outcome can set its visibility: hidden on error, shown on
     * success.
     */
    private class BannerAdCallback internal constructor(val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }

        /**
         * Visibility is set to VISIBLE even when ad is null, because the callback does not inspect
         * the ad.
         */
        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }

    }

}
