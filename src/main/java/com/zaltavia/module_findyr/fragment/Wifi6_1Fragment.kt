/*
 * Shows a signal-status screen that switches between an unfinished and a finished look using two
 * values read from SPUtils: the stored key_recharge_date compared with today's date, and the
 * key_wifi1_xhzq flag. The same state choice runs when the fragment becomes visible, when
 * loadSvgaAnimations runs, and when an EventBus message with code 17029 arrives, so a change to
 * the rule has to be made in all three places. loadSvgaAnimations also decodes four SVGA
 * animations from the network into svg1 to svg4. Taps go to NetCheckClickListener or post EventBus
 * code 17022.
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URL
import java.util.Calendar

/**
 * Keeps no view references; every update looks its views up with requireView().findViewById, so
 * each method that does so needs the fragment's view to exist and throws otherwise.
 */
class Wifi6_1Fragment :
        BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Drawn once per fragment instance from 10 to 20 inclusive, so every refresh of the finished
     * state shows the same percentage until a new instance is created.
     */
    private val boostPercent = (10..20).random()

    /**
     * svgaParser1 to svgaParser4 each hold the parser for one of the four animations and are
     * replaced with new parsers on every call of loadSvgaAnimations.
     */
    private var svgaParser1: SVGAParser? = null
    private var svgaParser2: SVGAParser? = null
    private var svgaParser3: SVGAParser? = null
    private var svgaParser4: SVGAParser? = null

    // Today shifted by [diff] days, formatted as year.month.day
    private fun formatDate(diff: Int): String {
        val calendar = Calendar.getInstance()
        // Calendar.add rolls over month and year boundaries, so a diff of -1 on the first day of a
        // month gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, diff)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, hence the +1; nothing is zero-padded, so a month index of
        // 2 and day 5 end in ".3.5". The stored key_recharge_date has to use this exact format for
        // the comparisons below to match today.
        return "$year.${month + 1}.$day"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi6_main_1
    }

    override fun onLazyLoad() {
        // Only delegates to the base class.
        super.onLazyLoad()
    }

    override fun initListener() {
        // Both ll_wlcs and tv_btn post EventBus code 17022 through their listeners, so a tap on
        // either has the same effect.
        requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setOnClickListener(WlcsClickListener)
        requireView().findViewById<TextView>(R.id.tv_btn)
                .setOnClickListener(TipButtonClickListener)
    }


    /**
     * Refreshes the status views each time the fragment becomes visible, so values stored while it
     * was hidden show when it returns.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // The finished look needs both conditions: the stored recharge date equals today and
        // key_wifi1_xhzq is true. A date from any other day shows the unfinished look whatever the
        // flag holds.
        if (formatDate(0) != SPUtils.getInstance().get("key_recharge_date", "")) {
            // Unfinished look: first background, svg1 and svg2 and the first tips shown,
            // completion image and finished panel hidden, exception text shown.
            requireView().findViewById<LinearLayout>(R.id.fl_bg)
                    .setBackgroundResource(R.mipmap.wifi6_1_bg)
            requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                    .setBackgroundResource(R.drawable.shape_wifi6_main_1)
            requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
            requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
        } else {
            // Reached only when the stored recharge date is today.
            val wifi1Xhzq = SPUtils.getInstance().get("key_wifi1_xhzq", false)
            if (wifi1Xhzq) {
                // Finished look: second background, svg1 and svg2 hidden, completion image and
                // finished panel shown, and tv_tip1_2 carries boostPercent, so a value of 15 makes
                // its text end in 15%.
                requireView().findViewById<LinearLayout>(R.id.fl_bg)
                        .setBackgroundResource(R.mipmap.wifi6_2_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                        .setBackgroundResource(R.drawable.shape_wifi6_main_2)
                requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).apply {
                    visibility = View.VISIBLE
                    text = "信号已增强${boostPercent}%"
                }
                requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.GONE
            } else {
                // Same view settings as the first branch, so a same-day date without the flag
                // looks identical to a date from another day.
                requireView().findViewById<LinearLayout>(R.id.fl_bg)
                        .setBackgroundResource(R.mipmap.wifi6_1_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                        .setBackgroundResource(R.drawable.shape_wifi6_main_1)
                requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Applies the same three-way status choice as onFragmentVisible, then starts four independent
     * network decodes; they can finish in any order and each callback only touches its own
     * SVGAImageView.
     */
    @SuppressLint("SetTextI18n")
    override fun loadSvgaAnimations() {
        // 设置wifi1状态
        if (formatDate(0) != SPUtils.getInstance().get("key_recharge_date", "")) {
            requireView().findViewById<LinearLayout>(R.id.fl_bg)
                    .setBackgroundResource(R.mipmap.wifi6_1_bg)
            requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                    .setBackgroundResource(R.drawable.shape_wifi6_main_1)
            requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
            requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
        } else {
            val wifi1Xhzq = SPUtils.getInstance().get("key_wifi1_xhzq", false)
            // Same rule as in onFragmentVisible: the finished look needs today's date and a true
            // flag.
            if (wifi1Xhzq) {
                requireView().findViewById<LinearLayout>(R.id.fl_bg)
                        .setBackgroundResource(R.mipmap.wifi6_2_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                        .setBackgroundResource(R.drawable.shape_wifi6_main_2)
                requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).apply {
                    visibility = View.VISIBLE
                    text = "信号已增强${boostPercent}%"
                }
                requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.fl_bg)
                        .setBackgroundResource(R.mipmap.wifi6_1_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                        .setBackgroundResource(R.drawable.shape_wifi6_main_1)
                requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
            }
        }
        // svg1 and svg2 are decoded even in the finished state, where they are hidden; the
        // animation is set on the hidden view and shows once a later refresh makes it visible.
        svgaParser1 = SVGAParser(requireContext())
        svgaParser1?.decodeFromURL(
                URL("http://files1.assets.example/files/0325/137d55992715f4254ce28201.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The view may be gone when decoding ends; the null-safe lookup skips the
                        // update then, so requireView inside is reached only while a view exists.
                        view?.findViewById<SVGAImageView>(R.id.svg1)?.let {
                            requireView().findViewById<SVGAImageView>(R.id.svg1)
                                    .setVideoItem(videoItem)
                            // Steps to frame 0 with the play flag set, so the animation starts
                            // from its beginning.
                            requireView().findViewById<SVGAImageView>(R.id.svg1)
                                    .stepToFrame(0, true)
                        }
                    }

                    // Failures are ignored; the image view keeps whatever it showed before.
                    override fun onError() {}
                },
        )
        svgaParser2 = SVGAParser(requireContext())
        svgaParser2?.decodeFromURL(
                URL("http://files1.assets.example/files/0325/ab8ec2fc16fffb9c25176d4f.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Same guarded update as for svg1, applied to svg2.
                        view?.findViewById<SVGAImageView>(R.id.svg2)?.let {
                            requireView().findViewById<SVGAImageView>(R.id.svg2)
                                    .setVideoItem(videoItem)
                            requireView().findViewById<SVGAImageView>(R.id.svg2)
                                    .stepToFrame(0, true)
                        }
                    }

                    override fun onError() {}
                },
        )

        svgaParser3 = SVGAParser(requireContext())
        svgaParser3?.decodeFromURL(
                URL("http://files1.assets.example/files/0326/05d257c574ad957571824e66.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Same guarded update, applied to svg3, which the status branches never
                        // hide.
                        view?.findViewById<SVGAImageView>(R.id.svg3)?.let {
                            requireView().findViewById<SVGAImageView>(R.id.svg3)
                                    .setVideoItem(videoItem)
                            requireView().findViewById<SVGAImageView>(R.id.svg3)
                                    .stepToFrame(0, true)
                        }
                    }

                    override fun onError() {}
                },
        )
        // The listener is attached right away rather than in the decode callback, so taps on svg3
        // reach NetCheckClickListener even if its animation fails to load.
        requireView().findViewById<SVGAImageView>(R.id.svg3)
                .setOnClickListener(NetCheckClickListener)

        svgaParser4 = SVGAParser(requireContext())
        svgaParser4?.decodeFromURL(
                URL("http://files2.assets.example/files/0326/b469126988af4e60dcae6793.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // svg4 is also left out of the status branches, so its visibility stays as
                        // the layout sets it.
                        view?.findViewById<SVGAImageView>(R.id.svg4)?.let {
                            requireView().findViewById<SVGAImageView>(R.id.svg4)
                                    .setVideoItem(videoItem)
                            requireView().findViewById<SVGAImageView>(R.id.svg4)
                                    .stepToFrame(0, true)
                        }
                    }

                    override fun onError() {}
                },
        )
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException when the view model is created.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * EventBus calls this on the main thread, so the view updates run there. Only code 17029 is
     * handled; any other code passes through the when without effect. requireView throws if the
     * event arrives while the fragment has no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            17029 -> {
                // Repeats the status choice of onFragmentVisible, so the views follow newly stored
                // values without waiting for the fragment to become visible again.
                if (formatDate(0) != SPUtils.getInstance().get("key_recharge_date", "")) {
                    requireView().findViewById<LinearLayout>(R.id.fl_bg)
                            .setBackgroundResource(R.mipmap.wifi6_1_bg)
                    requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                            .setBackgroundResource(R.drawable.shape_wifi6_main_1)
                    requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                    requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
                } else {
                    val wifi1Xhzq = SPUtils.getInstance().get("key_wifi1_xhzq", false)
                    if (wifi1Xhzq) {
                        requireView().findViewById<LinearLayout>(R.id.fl_bg)
                                .setBackgroundResource(R.mipmap.wifi6_2_bg)
                        requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                                .setBackgroundResource(R.drawable.shape_wifi6_main_2)
                        requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip1_2).apply {
                            visibility = View.VISIBLE
                            text = "信号已增强${boostPercent}%"
                        }
                        requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.fl_bg)
                                .setBackgroundResource(R.mipmap.wifi6_1_bg)
                        requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                                .setBackgroundResource(R.drawable.shape_wifi6_main_1)
                        requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                        requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // Sizes the container to screen width minus 34dp and loads a feed ad into it
    fun loadBannerAd(activity: Context, container: LinearLayout) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val minusPx = DensityUtils.dp2px(34f)
        // The cast is to a non-null type, so this throws if the container has no layout params
        // yet. Example: a 1080 px wide screen at density 3 gives 34 dp = 102 px, so the width
        // becomes 978 px.
        container.layoutParams = (container.layoutParams as ViewGroup.LayoutParams).apply {
            width = screenWidth - minusPx
        }
        // The loader takes the width in dp, so the same 978 px is passed as 326 dp at density 3;
        // the 0F height argument is passed as is.
        FeedAdLoader.loadFeedAd2(activity, container, DensityUtils.px2dp(screenWidth - minusPx),
                0F, object : FeedAdLoader.SingleFeedAdCallback {
            override fun onSuccess(feedAd: TTFeedAd?) {
                // The container keeps its current visibility until a callback arrives; success
                // shows it.
                container.visibility = View.VISIBLE
            }

            override fun onError() {
                // A failed load hides the container so it takes up no space.
                container.visibility = View.GONE
            }

        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): Wifi6_1Fragment {
            // Returns a new instance on each call, so boostPercent is drawn again.
            return Wifi6_1Fragment()
        }
    }

    /**
     * Left empty; the status views are filled by onFragmentVisible, loadSvgaAnimations and
     * onEvent.
     */
    @SuppressLint("SetTextI18n") override fun initData() {

    }

    override fun getTitleResId(): Int {
        // Returns 0 as the title resource id.
        return 0
    }

    override fun onDestroyView() {
        // Only delegates to the base class.
        super.onDestroyView()
    }

}
