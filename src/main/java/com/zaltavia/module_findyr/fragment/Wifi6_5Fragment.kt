/*
 * Shows a screen that switches between an uncompleted and a completed layout, based on two stored
 * preferences: the recharge date must equal today's string from formatDate, and the key_wifi3_cwjc
 * flag must be true. That same state is applied when the fragment becomes visible, when
 * loadSvgaAnimations runs, and when an EventMessage with code 17033 arrives on the main thread.
 * loadSvgaAnimations also downloads four SVGA animations into svg1 to svg4 and plays each from its
 * first frame once parsed. Taps either post an EventMessage with code 17022 or open the
 * Wifi3CwjcActivity route. loadBanner sizes a container and fills it with a feed ad, hiding the
 * container when loading fails.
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
 * Uses a generic ViewDataBinding with HomeViewModel. Every view is looked up with
 * requireView().findViewById at the moment it is used, so each lookup needs the fragment's view to
 * exist and throws once it is gone.
 */
class Wifi6_5Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Holds the parser for svg1. Each loadSvgaAnimations call replaces all four parsers, and
     * nothing else in the class reads them.
     */
    private var svgaBg1Loader: SVGAParser? = null
    private var svgaBg2Loader: SVGAParser? = null
    private var svgaBg3Loader: SVGAParser? = null
    private var svgaBg4Loader: SVGAParser? = null

    companion object {
        @JvmStatic
        fun newInstance(): Wifi6_5Fragment {
            return Wifi6_5Fragment()
        }
    }

    /**
     * The layout must hold every id looked up below with the view type requested there (for
     * example, fl_bg must be a LinearLayout), because findViewById casts to that class and a
     * mismatch throws.
     */
    override fun getLayoutId() = R.layout.fragment_wifi6_main_5

    override fun initData() {
        super.initData()

    }

    /**
     * Both listeners are stateless objects, so attaching them keeps no reference to this fragment.
     * ll_wlcs posts code 17022, while tv_btn opens a screen.
     */
    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setOnClickListener(TopupClickListener)
        requireView().findViewById<TextView>(R.id.tv_btn).setOnClickListener(BtnClickListener)
    }

    /**
     * Re-reads both preferences on every call. Coming back to the fragment after the stored date
     * or flag changed therefore redraws the matching state.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)

        // The completed layout shows only when the stored recharge date equals today's
        // formatDate(0) string and key_wifi3_cwjc is true. A date left from an earlier day falls
        // back to the uncompleted layout even if the flag is still true. This three-way check is
        // copied in initSvgaAnimations and onEvent, so any view added or changed here must be
        // toggled the same way in all three. Both reads throw if the key holds a value of another
        // type.
        if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
            val isComplete = SPUtils.getInstance().get("key_wifi3_cwjc", false)
            if (isComplete) {
                // Completed state: second background and shape, both animations hidden, the check
                // image and the second variant of each tip shown, and the exception text hidden.
                requireView().findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_2_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_2)
                requireView().findViewById<SVGAImageView>(R.id.svg1).setVisibility(View.GONE)
                requireView().findViewById<SVGAImageView>(R.id.svg2).setVisibility(View.GONE)
                requireView().findViewById<ImageView>(R.id.iv_complete).setVisibility(View.VISIBLE)

                requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_tip1_2).setVisibility(View.VISIBLE)

                requireView().findViewById<TextView>(R.id.tv_tip2_1).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_tip2_2).setVisibility(View.VISIBLE)
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).setVisibility(View.GONE)
                requireView().findViewById<FrameLayout>(R.id.fl_complete).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_exception).setVisibility(View.GONE)
            } else {
                // Flag false or absent on today's date. This branch sets exactly the same views as
                // the date-mismatch branch below, so the two must be changed together.
                requireView().findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                requireView().findViewById<SVGAImageView>(R.id.svg1).setVisibility(View.VISIBLE)
                requireView().findViewById<SVGAImageView>(R.id.svg2).setVisibility(View.VISIBLE)
                requireView().findViewById<ImageView>(R.id.iv_complete).setVisibility(View.GONE)

                requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_tip1_2).setVisibility(View.GONE)

                requireView().findViewById<TextView>(R.id.tv_tip2_1).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_tip2_2).setVisibility(View.GONE)
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).setVisibility(View.VISIBLE)
                requireView().findViewById<FrameLayout>(R.id.fl_complete).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_exception).setVisibility(View.VISIBLE)
            }
        } else {
            // Reached when no date is stored or the stored one is from another day, whatever the
            // flag holds.
            requireView().findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
            requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
            requireView().findViewById<SVGAImageView>(R.id.svg1).setVisibility(View.VISIBLE)
            requireView().findViewById<SVGAImageView>(R.id.svg2).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.iv_complete).setVisibility(View.GONE)

            requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_tip1_2).setVisibility(View.GONE)

            requireView().findViewById<TextView>(R.id.tv_tip2_1).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_tip2_2).setVisibility(View.GONE)
            requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).setVisibility(View.VISIBLE)
            requireView().findViewById<FrameLayout>(R.id.fl_complete).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_exception).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Applies the same three-way state as onFragmentVisible. It then starts four independent
     * downloads, whose callbacks fill svg1 to svg4 in whatever order they finish.
     */
    @SuppressLint("SetTextI18n")
    override fun loadSvgaAnimations() {
        if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
            val isComplete = SPUtils.getInstance().get("key_wifi3_cwjc", false)
            if (isComplete) {
                // Same completed-state view set as in onFragmentVisible and onEvent. Any view
                // added there must be toggled here too.
                requireView().findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_2_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_2)
                requireView().findViewById<SVGAImageView>(R.id.svg1).setVisibility(View.GONE)
                requireView().findViewById<SVGAImageView>(R.id.svg2).setVisibility(View.GONE)
                requireView().findViewById<ImageView>(R.id.iv_complete).setVisibility(View.VISIBLE)

                requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_tip1_2).setVisibility(View.VISIBLE)

                requireView().findViewById<TextView>(R.id.tv_tip2_1).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_tip2_2).setVisibility(View.VISIBLE)
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).setVisibility(View.GONE)
                requireView().findViewById<FrameLayout>(R.id.fl_complete).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_exception).setVisibility(View.GONE)
            } else {
                requireView().findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                requireView().findViewById<SVGAImageView>(R.id.svg1).setVisibility(View.VISIBLE)
                requireView().findViewById<SVGAImageView>(R.id.svg2).setVisibility(View.VISIBLE)
                requireView().findViewById<ImageView>(R.id.iv_complete).setVisibility(View.GONE)

                requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_tip1_2).setVisibility(View.GONE)

                requireView().findViewById<TextView>(R.id.tv_tip2_1).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_tip2_2).setVisibility(View.GONE)
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).setVisibility(View.VISIBLE)
                requireView().findViewById<FrameLayout>(R.id.fl_complete).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_exception).setVisibility(View.VISIBLE)
            }
        } else {
            // Date mismatch falls back to the uncompleted layout, matching the inner else branch
            // above.
            requireView().findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
            requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
            requireView().findViewById<SVGAImageView>(R.id.svg1).setVisibility(View.VISIBLE)
            requireView().findViewById<SVGAImageView>(R.id.svg2).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.iv_complete).setVisibility(View.GONE)

            requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_tip1_2).setVisibility(View.GONE)

            requireView().findViewById<TextView>(R.id.tv_tip2_1).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_tip2_2).setVisibility(View.GONE)
            requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).setVisibility(View.VISIBLE)
            requireView().findViewById<FrameLayout>(R.id.fl_complete).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_exception).setVisibility(View.VISIBLE)
        }
        // The parse callbacks may arrive after the view is gone, so each checks for it first
        svgaBg1Loader = SVGAParser(requireContext())
        // decodeFromURL returns at once and later hands the parsed entity to onComplete. There,
        // stepToFrame(0, true) places svg1 on frame 0 and starts playing.
        svgaBg1Loader?.decodeFromURL(URL("http://cdn-a.example/files/0325/137d55992715f4254ce28201.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (view?.findViewById<SVGAImageView>(R.id.svg1) != null) {
                    requireView().findViewById<SVGAImageView>(R.id.svg1).setVideoItem(videoItem)
                    requireView().findViewById<SVGAImageView>(R.id.svg1).stepToFrame(0, true)
                }
            }

            // A failed download leaves svg1 without an animation. No retry is made, and the state
            // views are unaffected.
            override fun onError() {}
        })
        svgaBg2Loader = SVGAParser(requireContext())
        // Same pattern for svg2. The download runs in both states, and svg2's visibility is set
        // only by the state branches above.
        svgaBg2Loader?.decodeFromURL(URL("http://cdn-a.example/files/0325/17b46a867af8fc29d11b22d0.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (view?.findViewById<SVGAImageView>(R.id.svg2) != null) {
                    requireView().findViewById<SVGAImageView>(R.id.svg2).setVideoItem(videoItem)
                    requireView().findViewById<SVGAImageView>(R.id.svg2).stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })
        svgaBg3Loader = SVGAParser(requireContext())
        // svg3 and svg4 are not touched by any state branch, so they keep their layout visibility
        // in both states.
        svgaBg3Loader?.decodeFromURL(URL("http://cdn-a.example/files/0326/05d257c574ad957571824e66.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (view?.findViewById<SVGAImageView>(R.id.svg3) != null) {
                    requireView().findViewById<SVGAImageView>(R.id.svg3).setVideoItem(videoItem)
                    requireView().findViewById<SVGAImageView>(R.id.svg3).stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })
        // The tap handler is attached right away. svg3 therefore responds to taps before its
        // animation has loaded, and also if loading fails.
        requireView().findViewById<SVGAImageView>(R.id.svg3).setOnClickListener(Svg3ClickListener)
        svgaBg4Loader = SVGAParser(requireContext())
        // svg4 gets an animation but no click listener in this class.
        svgaBg4Loader?.decodeFromURL(URL("http://cdn-b.example/files/0326/b469126988af4e60dcae6793.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (view?.findViewById<SVGAImageView>(R.id.svg4) != null) {
                    requireView().findViewById<SVGAImageView>(R.id.svg4).setVideoItem(videoItem)
                    requireView().findViewById<SVGAImageView>(R.id.svg4).stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })
    }

    /**
     * Posts to the default EventBus with code 17022 and no payload. This class itself reacts only
     * to code 17033, so handling 17022 is left to other subscribers.
     */
    object TopupClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            EventBus.getDefault().post(EventMessage<Any?>(17022))
        }
    }

    /**
     * Opens the same route as BtnClickListener, so tapping svg3 and tapping tv_btn lead to the
     * same screen.
     */
    object Svg3ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if getOrCreate returns null. requireActivity also
        // throws if the fragment is not attached to an activity.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun onLazyLoad() {

    }

    override fun getTitleResId(): Int {
        return 0
    }

    /**
     * Attached to tv_btn in initListener. It navigates by route string, so the target screen must
     * be registered under exactly this path.
     */
    object BtnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Not called from this class. The caller supplies the container and a context for the ad
     * request.
     */
    fun loadBanner(context: Context, fl_banner: LinearLayout) {
        // Width in pixels: screen width minus the pixel size of 34 dp. For example, a 1080-pixel
        // screen where 34 dp come to 102 pixels gives 978.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)


        // The container must already have layout params, since the width is written into them and
        // reassigned so the new size takes effect.
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams


        // Passes the same width converted back to dp, with height 0f. The container's visibility
        // is left as it is until the callback reports success or failure.
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(width.toFloat()), 0f, BannerAdCallback(fl_banner))
    }

    /**
     * Holds only the container, not the fragment. onError hides it and onSuccess shows it,
     * ignoring the returned ad object.
     */
    private class BannerAdCallback internal constructor(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }
    }

    // Date `day` days from today, formatted as year.month.day
    private fun formatDate(day: Int): String {
        val calendar = Calendar.getInstance()
        // A negative day moves backwards. Calendar.add rolls over month and year, so adding 1 on a
        // month's last day gives the first day of the next month.
        calendar.add(Calendar.DATE, day)
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 yields 1 to 12. Nothing is zero-padded, so
        // month 3, day 5 ends in .3.5, and the stored key_recharge_date string must use the same
        // format to compare equal.
        val month = calendar.get(Calendar.MONTH) + 1
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        return "$year.$month.$dayOfMonth"
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        // Any other code is ignored. Code 17033 re-runs the three-way check, so a change to the
        // stored date or flag shows at once instead of waiting for the next visibility callback.
        if (event.code == 17033) {
            if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
                val isComplete = SPUtils.getInstance().get("key_wifi3_cwjc", false)
                if (isComplete) {
                    // Completed-state view set, kept identical to the ones in onFragmentVisible
                    // and loadSvgaAnimations.
                    requireView().findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_2_bg)
                    requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_2)
                    requireView().findViewById<SVGAImageView>(R.id.svg1).setVisibility(View.GONE)
                    requireView().findViewById<SVGAImageView>(R.id.svg2).setVisibility(View.GONE)
                    requireView().findViewById<ImageView>(R.id.iv_complete).setVisibility(View.VISIBLE)

                    requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_tip1_2).setVisibility(View.VISIBLE)

                    requireView().findViewById<TextView>(R.id.tv_tip2_1).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_tip2_2).setVisibility(View.VISIBLE)
                    requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).setVisibility(View.GONE)
                    requireView().findViewById<FrameLayout>(R.id.fl_complete).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_exception).setVisibility(View.GONE)
                } else {
                    // Flag false on today's date: uncompleted layout, same as the mismatch branch
                    // below.
                    requireView().findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                    requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                    requireView().findViewById<SVGAImageView>(R.id.svg1).setVisibility(View.VISIBLE)
                    requireView().findViewById<SVGAImageView>(R.id.svg2).setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(R.id.iv_complete).setVisibility(View.GONE)

                    requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_tip1_2).setVisibility(View.GONE)

                    requireView().findViewById<TextView>(R.id.tv_tip2_1).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_tip2_2).setVisibility(View.GONE)
                    requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).setVisibility(View.VISIBLE)
                    requireView().findViewById<FrameLayout>(R.id.fl_complete).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_exception).setVisibility(View.VISIBLE)
                }
            } else {
                // Stored date absent or from another day. requireView throws here if the event
                // arrives while the fragment has no view.
                requireView().findViewById<LinearLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi6_1_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setBackgroundResource(R.drawable.shape_wifi6_main_1)
                requireView().findViewById<SVGAImageView>(R.id.svg1).setVisibility(View.VISIBLE)
                requireView().findViewById<SVGAImageView>(R.id.svg2).setVisibility(View.VISIBLE)
                requireView().findViewById<ImageView>(R.id.iv_complete).setVisibility(View.GONE)

                requireView().findViewById<LinearLayout>(R.id.ll_tip1_1).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_tip1_2).setVisibility(View.GONE)

                requireView().findViewById<TextView>(R.id.tv_tip2_1).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_tip2_2).setVisibility(View.GONE)
                requireView().findViewById<FrameLayout>(R.id.fl_uncomplete).setVisibility(View.VISIBLE)
                requireView().findViewById<FrameLayout>(R.id.fl_complete).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_exception).setVisibility(View.VISIBLE)
            }
        }
    }
}
