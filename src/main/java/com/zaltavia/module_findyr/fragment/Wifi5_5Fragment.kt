/*
 * Shows one of two states of a speed-up card, chosen from two SPUtils values: a stored date
 * string, compared with today's date built by getDateString, and the boolean key_wifi3_sjjs. The
 * second state shows only when the stored date equals today and the flag is true. In every other
 * case the first state shows. initView, onFragmentVisible and the EventBus handler for code 17028
 * each make the same choice. Only initView also writes random figures into tv_tip1_1 and tv_num.
 * Both buttons open the same route, and a separate helper sizes a banner container and shows or
 * hides it from an ad callback.
 */
package com.zaltavia.module_findyr.fragment

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import ad.gromore.FeedAdLoader
import app.config.router.ActivityNavigator
import app.config.event.EventMessage
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.sp.SPUtils
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ViewModel is a HomeViewModel built through HomeModelFactory, but every method shown works on
 * the fragment's views directly rather than on the ViewModel.
 */
class Wifi5_5Fragment : BaseMvvmFragment<ViewDataBinding?, HomeViewModel?>() {

    override fun getLayoutId(): Int = R.layout.fragment_wifi5_main_5

    override fun getBindingVariable(): Int = 0

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * requireActivity() throws IllegalStateException if the fragment is not attached, and the `!!`
     * throws NullPointerException if getOrCreate returns null.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    override fun initViewObservable() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Re-applies the state choice each time the fragment is reported visible, so a flag or date
     * written elsewhere takes effect here. It leaves the text of tv_tip1_1 and tv_num alone, so
     * the random figures from initView stay the same across visibility changes. requireView()
     * throws if the view is already gone.
     */
    public override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        //region 初始化 UI
        requireView().apply {
            // getDateString gives the month and day without zero padding, so the stored date only
            // matches if it was written in that same unpadded form, for example month 3 as "3"
            // rather than "03".
            if (getDateString(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
                // If the flag key is missing, the read returns false, so the first state shows
                // even when the date matches.
                if (SPUtils.getInstance().get("key_wifi3_sjjs", false)){
                    // Second state: swaps the background and image, shows tip1_2 and fl_btn_2, and
                    // hides ll_tips2_1, fl_btn_1 and the finger image.
                    findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_2_bg)
                    findViewById<ImageView>(R.id.iv1).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tip1_1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_finger).visibility = View.GONE
                }else{
                    // Flag is false on today's date: the views are set exactly as in the
                    // date-mismatch branch below.
                    findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                    findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
                }
            } else {
                // Reached when the stored date is not today's, including when no date is stored,
                // because the default never equals the dotted string that getDateString returns.
                findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
            }
        }
        //endregion
    }

    /**
     * Both buttons navigate to the same route, so a tap leads to the same screen whichever state
     * is showing.
     */
    override fun initListener() {
        requireView().apply {
            findViewById<FrameLayout>(R.id.fl_btn_1).setOnClickListener {
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3SjjsActivity")
            }
            findViewById<FrameLayout>(R.id.fl_btn_2).setOnClickListener {
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3SjjsActivity")
            }
        }
    }

    /**
     * Makes the same state choice as onFragmentVisible, and in both first-state branches also
     * writes new random figures, so every call can show different numbers.
     */
    override fun initView() {
        //region 初始化 UI
        requireView().apply {
            // The key_wifi3_sjjs flag only counts on the day recorded in key_recharge_date. On any
            // other day the first state is shown whatever the flag says. Both keys must hold the
            // types read here, or the read throws.
            if (getDateString(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
                if (SPUtils.getInstance().get("key_wifi3_sjjs", false)){
                    findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_2_bg)
                    findViewById<ImageView>(R.id.iv1).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tip1_1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_finger).visibility = View.GONE
                }else{
                    findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                    findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                    // The range 10..20 includes both ends, so the count is one of 11 values; a
                    // draw of 14 puts 14 in the middle of the message.
                    findViewById<TextView>(R.id.tv_tip1_1).text = "发现${(10..20).random()}个应用手机加速项"
                    findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                    // The range 20..30 includes both ends; a draw of 27 shows "27%". The
                    // second-state branch never writes tv_num or the tv_tip1_1 text.
                    findViewById<TextView>(R.id.tv_num).text = "${(20..30).random()}%"
                    findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
                }
            } else {
                findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip1_1).text = "发现${(10..20).random()}个应用手机加速项"
                findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_num).text = "${(20..30).random()}%"
                findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
            }
        }
        //endregion
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view changes below require.
     * requireView() throws if an event arrives while the fragment has no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: EventMessage<Any>) {
        // Events with any other code are ignored. A matching event re-applies the state choice
        // without new random figures, as onFragmentVisible does.
        if (event.getCode() == 17028) {
            //region 初始化 UI
            requireView().apply {
                if (getDateString(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
                    if (SPUtils.getInstance().get("key_wifi3_sjjs", false)){
                        findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_2_bg)
                        findViewById<ImageView>(R.id.iv1).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_tip1_1).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_finger).visibility = View.GONE
                    }else{
                        findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                        findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                    findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
                }
            }
            //endregion
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): Wifi5_5Fragment = Wifi5_5Fragment()
    }

    /**
     * Calendar.getInstance() uses the device's default time zone, so "today" follows the local
     * clock. add() rolls over month and year ends, so addDays may be negative or cross a year.
     */
    private fun getDateString(addDays: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, addDays)
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so the +1 makes January 1; MONTH 0 with day 5 gives a
        // string ending in ".1.5".
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return "$year.$month.$day"
    }

    /**
     * 加载横幅广告
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        // The container width is the screen width minus dp2px(34f); if the screen is 1080 and
        // dp2px(34f) returns 102, the width is 978.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        // Assumes the container already has layout params, such as from being inflated in a
        // parent; a null value would throw at the next line.
        val params = fl_banner.layoutParams
        params.width = width
        // Assigning the params back calls setLayoutParams, which requests a new layout; changing
        // the width field alone would not.
        fl_banner.layoutParams = params
        // The width is converted back with px2dp before it goes to the loader. The callback only
        // holds the container and switches its visibility when the ad load ends.
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(width.toFloat()), 0f, BannerAdCallback(fl_banner));
    }

    /**
     * A nested, not inner, class, so it holds no reference to the fragment, only to the layout
     * passed in. It shows the layout on success and hides it on error, and the TTFeedAd argument
     * is not used here.
     */
    class BannerAdCallback internal constructor(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onSuccess(ttNativeExpressAd: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }

        override fun onError() {
            layout.visibility = View.GONE
        }
    }
}
