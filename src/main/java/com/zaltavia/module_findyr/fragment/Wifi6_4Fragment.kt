/*
 * Shows a Wi‑Fi speed-up screen in one of two visual states and decorates it with four remotely
 * loaded SVGA animations. The state comes from two shared-preference values: the screen counts as
 * done only when the stored recharge date equals today's date as built by formatDate and the
 * key_wifi_wljs flag is true. Any other combination shows the pending state, with a random app
 * count and speed percentage fixed for this instance. The same refresh runs when the fragment
 * becomes visible, when loadSvgaAnimations runs, and when an EventBus message with code 17032
 * arrives, so the screen follows preference changes made elsewhere. Taps either post an EventBus
 * message or navigate to a route, and loadBannerAd sizes a container before asking the feed ad
 * loader to fill it.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAImageView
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
import app.config.router.ActivityNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.net.URL
import java.util.Calendar

import org.greenrobot.eventbus.ThreadMode

    /**
     * Views are reached through rootView.findViewById rather than the binding, so every id used
     * here must exist in fragment_wifi6_main_4; a missing id returns null and the call made on it
     * fails at runtime.
     */
    class Wifi6_4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

//SVGA 动画解析器

        private var svg1Player: SVGAParser? = null  // 第一个动画
        /**
         * Parsers for the four animations, created in loadSvgaAnimations and replaced on each
         * call; each one decodes one remote file into the svg view with the same number.
         */
        private var svg2Player: SVGAParser? = null  // 第二个动画
        private var svg3Player: SVGAParser? = null  // 第3个动画，点击区域
        private var svg4Player: SVGAParser? = null  // 第4个动画

        companion object {

            /**
             * Takes no arguments and sets no bundle, so the result is the same as calling the
             * constructor directly.
             */
            @JvmStatic
            fun newInstance(): Wifi6_4Fragment {
                return Wifi6_4Fragment()
            }
        }

        /**
         * Builds the date shifted by offsetDays as year.month.day. Calendar months are zero-based,
         * so month index 2 is written as 3, and no part is zero-padded, so day 5 stays "5", not
         * "05". The string must match the format used wherever key_recharge_date is written, or
         * the comparisons below never succeed.
         */
        private fun formatDate(offsetDays: Int): String {
            val calendar = Calendar.getInstance()
            // Calendar.add rolls over month and year boundaries, so an offset of 1 on the last day
            // of a month gives day 1 of the next month; every caller here passes 0.
            calendar.add(Calendar.DAY_OF_MONTH, offsetDays)
            return "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.DAY_OF_MONTH)}"
        }


        /**
         * Picked once when the instance is created, from 1 to 5 inclusive, so repeated refreshes
         * show the same number until a new fragment instance replaces this one.
         */
        private val appCount = (1..5).random()  // 1-5个应用
        /**
         * Same lifetime as appCount, 10 to 20 inclusive; it is shown as a percentage in tv_tip2_1.
         */
        private val optimizePercent = (10..20).random()  // 10%-20%优化


        override fun getLayoutId(): Int {
            // This layout must contain every id looked up below, with the view type named in each
            // lookup.
            return R.layout.fragment_wifi6_main_4
        }

        /**
         * Adds nothing to the base lazy-load step; this class sets up its state in
         * onFragmentVisible and loadSvgaAnimations instead.
         */
        override fun onLazyLoad() {
            super.onLazyLoad()
        }

        @SuppressLint("SetTextI18n")
        override fun initData() {
        }
//控件点击事件绑定
        override fun initListener() {
            // Tapping the row only posts an EventBus message. No code in this class writes the
            // flag; the screen is redrawn when an event with code 17032 arrives or when the
            // fragment becomes visible again.
            rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setOnClickListener(WljsEventClickListener)
            // tv_btn and the svg3 view open the same route.
            rootView.findViewById<TextView>(R.id.tv_btn).setOnClickListener(TipClickListener)
        }
        // 根据充值状态刷新UI 判断当前日期是否与充值日期匹配
        @SuppressLint("SetTextI18n")
        override fun onFragmentVisible(isViewDestroyed: Boolean?) {
            // The base visibility handling runs first. The screen is then redrawn from preferences
            // each time it shows, so a flag set while another screen was in front appears on
            // return.
            super.onFragmentVisible(isViewDestroyed)
            // The flag counts only on the recharge day. If the stored date differs from today, the
            // pending state is shown even when key_wifi_wljs is true, so the done state ends at
            // the next change of day.
            if (formatDate(0) == SPUtils.getInstance().get<String>("key_recharge_date", "")) {
                // 检查是否已优化
                val isOptimized = SPUtils.getInstance().get<Boolean>("key_wifi_wljs", false)
                if (isOptimized) {
                    // 已优化状态
                    rootView.findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_2_bg)
                    rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_2)
                    rootView.findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                    rootView.findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                    rootView.findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                    rootView.findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_tip2_1).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                    rootView.findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.GONE
                    rootView.findViewById<FrameLayout>(R.id.fl_complete).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_exception).visibility = View.GONE
                } else {

                    // 未优化状态
                    rootView.findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                    rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                    rootView.findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                    rootView.findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                    rootView.findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
                    // Writes appCount before the fixed suffix, so a count of 3 reads "3个应用".
                    rootView.findViewById<TextView>(R.id.tv_tip1_1).text = "${appCount}个应用"
                    rootView.findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                    // With optimizePercent at 15, this reads "本次优化预计可提速15%".
                    rootView.findViewById<TextView>(R.id.tv_tip2_1).text = "本次优化预计可提速${optimizePercent}%"
                    rootView.findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                    rootView.findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                    rootView.findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE

                }
            } else {

                // 未优化状态
                rootView.findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                rootView.findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                rootView.findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_tip1_1).text = "${appCount}个应用"
                rootView.findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_tip2_1).text = "本次优化预计可提速${optimizePercent}%"
                rootView.findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                rootView.findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                rootView.findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
            }
        }
        // 刷新 UI 状态并加载 SVGA 动画
//判断当前日期和充值日期是否匹配
        @SuppressLint("SetTextI18n")
        override fun loadSvgaAnimations() {
            // Runs the same state refresh as onFragmentVisible before the decodes start, so the
            // right views are visible before any animation arrives.
            if (formatDate(0) == SPUtils.getInstance().get<String>("key_recharge_date", "")) {
                // 检查是否已优化
                val isOptimized = SPUtils.getInstance().get<Boolean>("key_wifi_wljs", false)
                if (isOptimized) {
                    // 已优化状态
                    rootView.findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_2_bg)
                    rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_2)
                    rootView.findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                    rootView.findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                    rootView.findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                    rootView.findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_tip2_1).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                    rootView.findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.GONE
                    rootView.findViewById<FrameLayout>(R.id.fl_complete).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_exception).visibility = View.GONE
                } else {

                    // 未优化状态
                    rootView.findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                    rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                    rootView.findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                    rootView.findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                    rootView.findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_tip1_1).text = "${appCount}个应用"
                    rootView.findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_tip2_1).text = "本次优化预计可提速${optimizePercent}%"
                    rootView.findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                    rootView.findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                    rootView.findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE

                }
            } else {

                // 未优化状态
                rootView.findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                rootView.findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                rootView.findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_tip1_1).text = "${appCount}个应用"
                rootView.findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_tip2_1).text = "本次优化预计可提速${optimizePercent}%"
                rootView.findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                rootView.findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                rootView.findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
            } // 第一个动画
            // The four decode requests start one after another and report back through their own
            // ParseCompletion objects, so they can finish in any order.
            svg1Player = SVGAParser(requireContext())
            svg1Player?.decodeFromURL(URL("http://cdn.example/files/0325/137d55992715f4254ce28201.svga"), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (rootView.findViewById<SVGAImageView>(R.id.svg1) != null) {
                        // setVideoItem gives the view the decoded animation, and stepToFrame(0,
                        // true) starts playback from the first frame.
                        rootView.findViewById<SVGAImageView>(R.id.svg1).setVideoItem(videoItem)
                        rootView.findViewById<SVGAImageView>(R.id.svg1).stepToFrame(0, true)
                    }
                }

                // Failures are ignored, so the view keeps whatever it showed before the decode.
                override fun onError() {
                }
            })

            // 第二个动画
            svg2Player = SVGAParser(requireContext())
            svg2Player?.decodeFromURL(URL("http://cdn.example/files/0325/a4adf90dfb362ec8ef54d6f1.svga"), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (rootView.findViewById<SVGAImageView>(R.id.svg2) != null) {
                        rootView.findViewById<SVGAImageView>(R.id.svg2).setVideoItem(videoItem)
                        rootView.findViewById<SVGAImageView>(R.id.svg2).stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            })
            // The third animation goes into svg3, which is also the tap target that opens the
            // Wi‑Fi route.
            svg3Player = SVGAParser(requireContext())
            svg3Player?.decodeFromURL(URL("http://cdn.example/files/0326/05d257c574ad957571824e66.svga"), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (rootView.findViewById<SVGAImageView>(R.id.svg3) != null) {
                        rootView.findViewById<SVGAImageView>(R.id.svg3).setVideoItem(videoItem)
                        rootView.findViewById<SVGAImageView>(R.id.svg3).stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            })

            // The listener is set right away instead of in onComplete, so the tap works even if
            // the animation never loads; each call sets the same listener object again.
            rootView.findViewById<SVGAImageView>(R.id.svg3).setOnClickListener(Svg3ClickListener)
            // The fourth animation follows the same flow as the first three.
            svg4Player = SVGAParser(requireContext())
            svg4Player?.decodeFromURL(URL("http://upload.example/files/0326/b469126988af4e60dcae6793.svga"), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (rootView.findViewById<SVGAImageView>(R.id.svg4) != null) {
                        rootView.findViewById<SVGAImageView>(R.id.svg4).setVideoItem(videoItem)
                        rootView.findViewById<SVGAImageView>(R.id.svg4).stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            })


        }

        /**
         * Tells the base class which view model type to build; the factory below supplies the
         * instance.
         */
        override fun getViewModelClass(): Class<HomeViewModel> {
            return HomeViewModel::class.java
        }

        /**
         * Passes the application to HomeModelFactory.getOrCreate; the !! turns a null result into
         * a NullPointerException when this method is called.
         */
        override fun createViewModelFactory(): ViewModelProvider.Factory {
            return HomeModelFactory.getOrCreate(requireActivity().application)!!
        }
//发送事件
        private object WljsEventClickListener : View.OnClickListener {
            /**
             * As an object declaration, this listener keeps no reference to the fragment, and one
             * instance is shared by every fragment that uses it.
             */
            override fun onClick(v: View) {
                // The message carries only code 17022 and no payload; whatever reacts to it is
                // outside this class.
                EventBus.getDefault().post(EventMessage<Any>(17022))
            }
        }
//打开页面
        private object TipClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                // The target screen is chosen only by this path string, which must match the path
                // the navigator knows for that screen.
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsActivity")
            }
        }
//打开页面
        private object Svg3ClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                // This uses the same path as TipClickListener, so both taps open the same screen.
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsActivity")
            }
        }
// 处理 EventBus 事件
        @Subscribe(threadMode = ThreadMode.MAIN) // 指定在主线程处理事件
        @SuppressLint("SetTextI18n")
        fun onEvent(info: EventMessage<Any>) {
            // Every other code is ignored. For 17032, the same preference check as
            // onFragmentVisible redraws the screen, so another screen can request a refresh with
            // this code.
            if (info.code == 17032) {

                // Same rule as before: the screen counts as done only when the stored date equals
                // today and the flag is true.
                if (formatDate(0) == SPUtils.getInstance().get<String>("key_recharge_date", "")) {
                    // 检查是否已优化
                    val isOptimized = SPUtils.getInstance().get<Boolean>("key_wifi_wljs", false)

                    if (isOptimized) {
                        // 已优化状态
                        rootView.findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_2_bg)
                        rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_2)
                        rootView.findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        rootView.findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                        rootView.findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tv_tip2_1).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                        rootView.findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.GONE
                        rootView.findViewById<FrameLayout>(R.id.fl_complete).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tv_exception).visibility = View.GONE
                    } else {

                        // 未优化状态
                        rootView.findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                        rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                        rootView.findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                        rootView.findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                        rootView.findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                        rootView.findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tv_tip1_1).text = "${appCount}个应用"
                        rootView.findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tv_tip2_1).text = "本次优化预计可提速${optimizePercent}%"
                        rootView.findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                        rootView.findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                        rootView.findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE

                    }
                } else {

                    // 未优化状态
                    rootView.findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                    rootView.findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                    rootView.findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                    rootView.findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                    rootView.findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_tip1_1).text = "${appCount}个应用"
                    rootView.findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_tip2_1).text = "本次优化预计可提速${optimizePercent}%"
                    rootView.findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                    rootView.findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                    rootView.findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE


                }

            }
        }
// 处理广告加载
        /**
         * 加载横划广告
         */
        fun loadBannerAd(context: Context, flBanner: LinearLayout) {
            // The banner width is the screen width minus 34dp, in pixels. For example, a 1080 px
            // screen where dp2px(34f) returns 102 gives 978.
            val screenWidth = ScreenUtils.getScreenWidth() -
                    DensityUtils.dp2px(34f)

            // Writes the width back through layoutParams so the container is resized before the ad
            // is requested; a view with no layout params throws at this cast.
            val params = flBanner.layoutParams as ViewGroup.LayoutParams
            params.width = screenWidth
            flBanner.layoutParams = params


            // The loader gets the same width converted back with px2dp, 0f as the second size, and
            // a callback that only toggles the container's visibility.
            FeedAdLoader.loadFeedAd2(
                context,
                flBanner,
                DensityUtils.px2dp(screenWidth),
                0f,
                BannerAdCallback(flBanner)
            )
        }

        // 横划广告回调
        private class BannerAdCallback(private val layout: LinearLayout) :
            FeedAdLoader.SingleFeedAdCallback {
            /**
             * The container becomes visible only on success; the ad object itself is not used
             * here.
             */
            override fun onSuccess(ad: TTFeedAd?) {
                layout.visibility = View.VISIBLE
            }

            /**
             * On failure the whole container is hidden, so no empty space is left where the ad
             * would be.
             */
            override fun onError() {
                layout.visibility = View.GONE
            }
        }


        /**
         * Returns 0 as the title resource for the base class.
         */
        override fun getTitleResId(): Int {
            return 0
        }

        /**
         * Both lifecycle overrides only call super.
         */
        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onDestroy() {
            super.onDestroy()
        }
    }
