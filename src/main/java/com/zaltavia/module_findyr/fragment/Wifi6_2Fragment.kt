/*
 * Chooses between two looks for one screen using two values read through SPUtils. If the saved
 * recharge date equals today and the key_wifi3_lljk flag is true, a completed layout is shown.
 * Otherwise a default layout appears, with the svg1 and svg2 animations and the exception text.
 * The same decision runs from onFragmentVisible, from loadSvgaAnimations and when EventBus
 * delivers code 17030. loadSvgaAnimations also decodes four remote SVGA files in the background
 * and binds each to its view only if the fragment's view still exists. Taps go to shared listener
 * objects, and loadBannerAd sizes a container for a feed ad.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.sp.SPUtils
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import ad.gromore.FeedAdLoader
import app.config.event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URL

/**
 * getViewModelClass and createViewModelFactory below supply the HomeViewModel type and the factory
 * that builds it.
 */
class Wifi6_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun getInstance(): Wifi6_2Fragment {
            return Wifi6_2Fragment()
        }
    }
    /**
     * Holds the parser for one of the four SVGA animations. loadSvgaAnimations replaces it with a
     * new SVGAParser on every call, and the svg2 to svg4 fields below follow the same rule.
     */
    private var svg1Player: SVGAParser? = null
    private var svg2Player: SVGAParser? = null
    private var svg3Player: SVGAParser? = null
    private var svg4Player: SVGAParser? = null

    /**
     * Formats the current date shifted by i days as year.month.day. This is the only form that the
     * stored recharge date is compared against.
     */
    private fun getDateString(i: Int): String {
        // Calendar.getInstance uses the device's default time zone, so "today" changes at local
        // midnight.
        val calendar = java.util.Calendar.getInstance()
        // A value of 0 gives today and -1 gives yesterday. Calendar.add rolls over the month and
        // the year when needed.
        calendar.add(java.util.Calendar.DATE, i)
        // MONTH is zero-based, hence the +1. No field is zero-padded, so month index 2 and day 5
        // give "<year>.3.5". A stored date written with padding would never match.
        return "${calendar.get(java.util.Calendar.YEAR)}.${calendar.get(java.util.Calendar.MONTH) + 1}.${
            calendar.get(
                java.util.Calendar.DATE
            )
        }"
    }

    /**
     * Every id looked up in this class must exist in this layout. findViewById results are used
     * without null checks, so a missing id throws NullPointerException.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi6_main_2
    }

    /**
     * Only calls the base implementation. Nothing is loaded here.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    /**
     * requireView throws IllegalStateException when the view does not exist yet, so this must run
     * after the layout has been created.
     */
    override fun initListener() {
        // A tap on ll_wlcs posts event 17022 through RechargeClickListener. This class has no
        // branch for that code.
        requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setOnClickListener(RechargeClickListener)
        // tv_btn shares the listener that loadSvgaAnimations sets on svg3, so both open the same
        // route.
        requireView().findViewById<TextView>(R.id.tv_btn).setOnClickListener(Svg3ClickListener)
    }

    /**
     * Re-applies the completed or default layout each time the fragment becomes visible. Changes
     * made elsewhere to the stored date or flag then appear on return. isViewDestroyed is only
     * passed to the base class.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // Today's date in getDateString form, so it can be compared with the stored string.
        val currentDateString = getDateString(0)
        // If the key is absent, the empty fallback can never equal a formatted date, which always
        // contains dots, so the new-day branch runs.
        val rechargeString = SPUtils.getInstance()["key_recharge_date", ""]

        // The flag is read only when the stored date is today. A stale date shows the default
        // layout even if key_wifi3_lljk is still true.
        if (currentDateString == rechargeString) {
            // The flag defaults to false, so a missing flag shows the uncompleted layout.
            val isCompleted = SPUtils.getInstance()["key_wifi3_lljk", false]
            if (isCompleted) {
                // Update view for completed state
                requireView().findViewById<LinearLayout>(R.id.fl_bg)
                    .setBackgroundResource(R.mipmap.wifi6_2_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                    .setBackgroundResource(R.drawable.shape_wifi6_main_2)
                // Hides both animations and shows iv_complete in their place. The else branches
                // reverse exactly this set of views.
                requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                // fl_uncomplete and fl_complete are toggled as a pair, so exactly one of them is
                // visible after any branch.
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.GONE
            } else {
                // Update view for uncompleted state
                requireView().findViewById<LinearLayout>(R.id.fl_bg)
                    .setBackgroundResource(R.mipmap.wifi6_1_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                    .setBackgroundResource(R.drawable.shape_wifi6_main_1)
                // The uncompleted branch and the new-day branch set identical states. Only the
                // completed branch differs.
                requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
            }
        } else {
            // Update view for new day state
            requireView().findViewById<LinearLayout>(R.id.fl_bg)
                .setBackgroundResource(R.mipmap.wifi6_1_bg)
            // Resets every view that the completed branch changes, so nothing from a completed
            // state is left over when the day changes.
            requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                .setBackgroundResource(R.drawable.shape_wifi6_main_1)
            requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
            requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
        }
    }

    /**
     * Applies the same state decision as onFragmentVisible, then starts four background SVGA
     * downloads. Each call creates new parsers and downloads all four files again.
     */
    @SuppressLint("SetTextI18n")
    override fun loadSvgaAnimations() {
        // Compare today's date with the stored recharge date
        val currentDateString = getDateString(0)
        val rechargeString = SPUtils.getInstance()["key_recharge_date", ""]

        // This three-way decision also appears in onFragmentVisible and onEvent. All three copies
        // must stay identical, or the screen will look different depending on which path ran last.
        if (currentDateString == rechargeString) {
            val isCompleted = SPUtils.getInstance()["key_wifi3_lljk", false]
            if (isCompleted) {
                // Update view for completed state
                requireView().findViewById<LinearLayout>(R.id.fl_bg)
                    .setBackgroundResource(R.mipmap.wifi6_2_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                    .setBackgroundResource(R.drawable.shape_wifi6_main_2)
                requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.GONE
            } else {
                // Update view for uncompleted state
                requireView().findViewById<LinearLayout>(R.id.fl_bg)
                    .setBackgroundResource(R.mipmap.wifi6_1_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                    .setBackgroundResource(R.drawable.shape_wifi6_main_1)
                requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
            }
        } else {
            // Update view for new day state
            requireView().findViewById<LinearLayout>(R.id.fl_bg)
                .setBackgroundResource(R.mipmap.wifi6_1_bg)
            requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                .setBackgroundResource(R.drawable.shape_wifi6_main_1)
            requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
            requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
        }

        // decodeFromURL returns before decoding ends. The decoded animation arrives later in
        // onComplete.
        svg1Player = SVGAParser(requireContext())
        svg1Player?.decodeFromURL(
            URL("http://cdn1.assets.example/files/0325/137d55992715f4254ce28201.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The fragment's view may be gone by the time decoding ends. Checking view?.
                    // first keeps requireView from throwing in that case.
                    if (view?.findViewById<SVGAImageView>(R.id.svg1) != null) {
                        requireView().findViewById<SVGAImageView>(R.id.svg1).setVideoItem(videoItem)
                        // stepToFrame(0, true) starts the animation from its first frame and plays
                        // it.
                        requireView().findViewById<SVGAImageView>(R.id.svg1)
                            .stepToFrame(0, true)
                    }
                }

                // Decode failures are ignored, so svg1 stays without an animation.
                override fun onError() {
                }
            })

        // svg2 follows the same download-check-play pattern as svg1, with its own file.
        svg2Player = SVGAParser(requireContext())
        svg2Player?.decodeFromURL(
            URL("http://cdn1.assets.example/files/0325/0aa4e8d22b4907fecf9a7aa5.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (view?.findViewById<SVGAImageView>(R.id.svg2) != null) {
                        requireView().findViewById<SVGAImageView>(R.id.svg2).setVideoItem(videoItem)
                        requireView().findViewById<SVGAImageView>(R.id.svg2)
                            .stepToFrame(0, true)
                    }
                }
                override fun onError() {
                }
            })
        //svg3
        svg3Player = SVGAParser(requireContext())
        svg3Player?.decodeFromURL(
            URL("http://cdn1.assets.example/files/0326/05d257c574ad957571824e66.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The same view-still-exists guard as svg1, applied to svg3.
                    if (view?.findViewById<SVGAImageView>(R.id.svg3) != null) {
                        requireView().findViewById<SVGAImageView>(R.id.svg3).setVideoItem(videoItem)
                        requireView().findViewById<SVGAImageView>(R.id.svg3)
                            .stepToFrame(0, true)
                    }
                }
                override fun onError() {
                }
            })
        // The listener is attached right away, so svg3 responds to taps before its animation
        // loads, and also when decoding fails.
        requireView().findViewById<SVGAImageView>(R.id.svg3).setOnClickListener(Svg3ClickListener)
        //svg4
        svg4Player = SVGAParser(requireContext())
        // svg4 gets no click listener in this class. It only plays its animation.
        svg4Player?.decodeFromURL(
            URL("http://cdn2.assets.example/files/0326/b469126988af4e60dcae6793.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The same guard again, because svg4's callback can also arrive after the view
                    // is destroyed.
                    if (view?.findViewById<SVGAImageView>(R.id.svg4) != null) {
                        requireView().findViewById<SVGAImageView>(R.id.svg4).setVideoItem(videoItem)
                        requireView().findViewById<SVGAImageView>(R.id.svg4)
                            .stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            })
    }

    /**
     * Does nothing. The screen state comes from onFragmentVisible, loadSvgaAnimations and onEvent
     * instead.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun getTitleResId(): Int {
        return 0
    }

    /**
     * Returns the HomeViewModel class, which is paired with the factory from
     * createViewModelFactory.
     */
    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The factory receives the application object, not the activity. The !! throws
        // NullPointerException if getOrCreate returns null.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    /**
     * Adds nothing beyond the base implementation.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * With ThreadMode.MAIN, EventBus delivers this on the main thread, which the view changes
     * below need. Only code 17030 is handled. The when has no else branch, so other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only the code is read. Any payload in the event is never inspected.
        when (event.code) {
            17030 -> {
                // Compare today's date with the stored recharge date
                val currentDateString = getDateString(0)
                val rechargeString = SPUtils.getInstance()["key_recharge_date", ""]
                // requireView throws if the event arrives while the fragment has no view.
                if (currentDateString == rechargeString) {
                    val isCompleted = SPUtils.getInstance()["key_wifi3_lljk", false]
                    if (isCompleted) {
                        // Update view for completed state
                        requireView().findViewById<LinearLayout>(R.id.fl_bg)
                            .setBackgroundResource(R.mipmap.wifi6_2_bg)
                        requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                            .setBackgroundResource(R.drawable.shape_wifi6_main_2)
                        // Same completed state as in onFragmentVisible and loadSvgaAnimations.
                        requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
                        requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.GONE
                    } else {
                        // Update view for uncompleted state
                        requireView().findViewById<LinearLayout>(R.id.fl_bg)
                            .setBackgroundResource(R.mipmap.wifi6_1_bg)
                        requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                            .setBackgroundResource(R.drawable.shape_wifi6_main_1)
                        // Same as the new-day branch below: the flag matters only when the stored
                        // date is today.
                        requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                        requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip2_1).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_complete).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_exception).visibility = View.VISIBLE
                    }
                } else {
                    // Update view for new day state
                    requireView().findViewById<LinearLayout>(R.id.fl_bg)
                        .setBackgroundResource(R.mipmap.wifi6_1_bg)
                    requireView().findViewById<LinearLayout>(R.id.ll_wlcs)
                        .setBackgroundResource(R.drawable.shape_wifi6_main_1)
                    requireView().findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
                    requireView().findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_complete).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).visibility = View.VISIBLE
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

    /**
     * Sizes flBanner to the screen width less 34 dp, then asks FeedAdLoader to fill it at that
     * width in dp. For example, on a 1080 px screen where dp2px(34f) is 102, the container becomes
     * 978 px wide and px2dp(978) is passed on.
     */
    fun loadBannerAd(context: Context, flBanner: LinearLayout) {
        val adWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val params = flBanner.layoutParams
        // The width is written back through layoutParams so the container matches the width
        // requested below.
        params.width = adWidth
        flBanner.layoutParams = params
        val widthDp = DensityUtils.px2dp(adWidth)
        // BannerAdCallback shows flBanner on success and hides it on error, so a failed load
        // leaves no empty space.
        FeedAdLoader.loadFeedAd2(context, flBanner, widthDp, 0f, BannerAdCallback(flBanner))
    }

    /**
     * Only calls the base implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
