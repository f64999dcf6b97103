/*
 * Toolbox screen fragment built on BaseMvvmFragment, using HomeViewModel from the shared
 * HomeModelFactory. When its view is set up, it makes the status bar transparent and requests a
 * full-screen video ad whose callbacks ignore every outcome. initListener maps each tool row in
 * the layout to a router path. Some rows pass an extra integer type, and one row posts an EventBus
 * message instead of navigating. showBannerAd is a separate helper: it sizes a caller-supplied
 * container and loads a feed ad into it, toggling the container's visibility by result.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import app.config.event.EventMessage
import app.config.router.ActivityNavigator
import adconfig.AdConfig

class Wifi4ToolBoxFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * newInstance takes no arguments, so the fragment carries no Bundle state and each
         * instance starts identically.
         */
        @JvmStatic
        fun newInstance(): Wifi4ToolBoxFragment {
            return Wifi4ToolBoxFragment()
        }
    }

    
    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi4_tool_box
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // The ad request is issued from initView, so every initView call starts a fresh
        // full-screen video load.
        loadAd()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    //加载全屏视频广告
    private fun loadAd() {
        val callback: FullScreenVideoLoader.FullScreenVideoCallback = ToolBoxAdCallback()
        // A new loader is created per call and kept in no field, so the fragment holds no handle
        // to cancel or reuse the request.
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(
            requireContext(),
            AdConfig.sigmobAppKey,
            callback
        )
    }



    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory from getOrCreate into a NullPointerException instead of
        // passing null on to the view model setup.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun getBindingVariable(): Int {
        return 0;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

//banner广告展示
    fun showBannerAd(context: Context, fl_banner: LinearLayout) {
        // 设置广告容器宽度
        var width: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        // getLayoutParams needs the container to already have params, for example from inflation
        // inside a parent; the width is then written back through layoutParams so the view re-lays
        // out with it. Example: on a 1080 px wide screen at density 3, 34 dp is 102 px, giving a
        // width of 978 px.
        var params: ViewGroup.LayoutParams = fl_banner.getLayoutParams()
        params.width = width
        fl_banner.layoutParams = params
        // The loader receives the width converted back to dp, so in the example above it gets 326
        // dp.
        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(width),
            0f,
            object : FeedAdLoader.SingleFeedAdCallback {

                override fun onSuccess(ttFeedAd: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE // 错误时隐藏
                }
            }
        )
    }

    /**
     * requireView throws if the fragment has no view yet, so this must only run after the layout
     * has been created.
     */
    override fun initListener() {

        // Posts the same code-17022 message as MainEventPostClickListener, with no navigation.
        requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setOnClickListener {
            EventBus.getDefault().post(EventMessage<Any>(17022))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_aqjc).setOnClickListener {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1AqjcActivity")
        }

        // The ll_cwjc and ll_fcw rows both open Wifi3CwjcActivity, here without the network check
        // that MainCwjcClickListener performs.
        requireView().findViewById<LinearLayout>(R.id.ll_cwjc).setOnClickListener {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
        }

        requireView().findViewById<LinearLayout>(R.id.ll_wfjs).setOnClickListener {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsActivity")
        }

        // Opens the report route directly, without the WIFI check in MainWifiReportClickListener.
        requireView().findViewById<LinearLayout>(R.id.ll_wfbb).setOnClickListener {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoActivity")
        }

        requireView().findViewById<LinearLayout>(R.id.ll_fcw).setOnClickListener {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
        }

        requireView().findViewById<LinearLayout>(R.id.ll_fpj).setOnClickListener {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3FpjActivity")
        }

        requireView().findViewById<LinearLayout>(R.id.ll_lljk).setOnClickListener {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
        }

        requireView().findViewById<LinearLayout>(R.id.ll_aqzf).setOnClickListener {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3ZfaqActivity")
        }

        requireView().findViewById<LinearLayout>(R.id.ll_sjkm).setOnClickListener {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3SjjsActivity")
        }
        // Six rows share the RechargeOptimizeActivity route and differ only in the type passed to
        // navigateWithType, 1 through 6, which the target screen receives to tell them apart.
        requireView().findViewById<LinearLayout>(R.id.ll_pmhd).setOnClickListener {
            ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",1)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_lyhd).setOnClickListener {
            ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",2)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mkfhd).setOnClickListener {
            ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",3)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_wxhd).setOnClickListener {
            ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",4)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_gps).setOnClickListener {
            ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",5)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_cpu).setOnClickListener {
            ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",6)
        }

    }
}

 // 全屏视频广告回调，无需处理
private class ToolBoxAdCallback : FullScreenVideoLoader.FullScreenVideoCallback {
    /**
     * With an empty onFail, a failed load leaves the toolbox screen unchanged, with no retry and
     * no message.
     */
    override fun onFail() {}
    override fun onAdShow() {}
    override fun onClose() {}
}
