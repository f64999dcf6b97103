/*
 * Switches a home screen between two display states, based on whether a stored recharge date
 * equals today's date and whether a stored boolean flag is set. When both hold, the second
 * background, image, tips and button show; otherwise the first set shows, along with the pointing
 * finger. The same three-way check runs in initView, again in onFragmentVisible each time the
 * fragment becomes visible, and on event bus code 17027, so the screen follows the shared
 * preferences without holding state of its own. Both buttons check the network before navigating
 * to a route. A helper sizes a banner container and loads a feed ad into it.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ad.gromore.FeedAdLoader
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.config.event.EventMessage
import app.config.router.ActivityNavigator
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class Wifi5_4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    companion object {
        /**
         * Takes no arguments and sets nothing, so every instance starts identical and all of its
         * state comes from shared preferences.
         */
        @JvmStatic
        fun newInstance(): Wifi5_4Fragment {
            return Wifi5_4Fragment()
        }
    }




    override fun getLayoutId() = R.layout.fragment_wifi5_main_4

    /**
     * Passes 0 as the title resource id to the base fragment.
     */
    override fun getTitleResId() = 0

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    /**
     * Runs a lookup on the inflated view, so it must run after the view exists; requireView throws
     * otherwise.
     */
    override fun initListener() {
        val btn1 = requireView().findViewById<FrameLayout>(R.id.fl_btn_1)
        btn1.setOnClickListener(FirstButtonClickListener)
        val btn2 = requireView().findViewById<FrameLayout>(R.id.fl_btn_2)
        btn2.setOnClickListener(SecondButtonClickListener)
    }

    override fun initData() {

    }

    /**
     * Stateless singleton, so one instance can serve every fragment and holds no reference to the
     * fragment or its view.
     */
    private object FirstButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Stops on the no-network type only, showing a toast and skipping navigation; any
            // other network type passes.
            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
                return
            }
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqActivity")
        }
    }
    /**
     * Does the same as the first listener. Only one of the two buttons is visible at a time, so
     * whichever state is shown leads to the same route.
     */
    private object SecondButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
                return
            }
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqActivity")
        }
    }
    @SuppressLint("SetTextI18n")
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)

        // Compares today's formatted date with the stored string by exact equality, so both sides
        // must use the same unpadded "year.month.day" form. The empty default is used when the key
        // is absent.
        if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")){
            // Reached only when the recharge date is today, so a flag set on an earlier day has no
            // effect once the date no longer matches.
            if (SPUtils.getInstance().get("key_wifi1_xhzq", false)){
                // Second state: the second background, iv2, the second tips, the second button,
                // and no finger.
                requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_2_bg)
                requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.GONE
            }else{
                requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                requireView().findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
            }
        }else{
            requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")){
            if (SPUtils.getInstance().get("key_wifi1_xhzq", false)){
                requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_2_bg)
                requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.GONE
            }else{
                requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                requireView().findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
                // The inclusive range 20..30 gives one of 11 values, for example "27%". It is
                // drawn again each time initView runs in the first state, and is never drawn in
                // the second state.
                requireView().findViewById<TextView>(R.id.tv_num).text = (20..30).random().toString()+"%"
            }
        }else{
            requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
            // Same random percentage as the branch above, for the case where the stored date is
            // not today.
            requireView().findViewById<TextView>(R.id.tv_num).text = (20..30).random().toString()+"%"
        }
    }

    /**
     * 定义日期格式化
     *
     * @param tag 天  0 今 -1 昨 ...
     */
    private fun formatDate(tag: Int): String {
        // Uses the default time zone and locale, so "today" follows the device clock.
        val calendar = Calendar.getInstance()
        // Shifts by whole days, so tag -1 rolls back across month and year ends. For example, day
        // 1 of the first month becomes the last day of the previous year's twelfth month.
        calendar.add(Calendar.DAY_OF_MONTH, tag)

        val year = calendar[Calendar.YEAR]
        // Calendar months are zero-based, so the +1 gives the usual 1 to 12 numbering.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]

        // No zero padding is applied: month index 2 and day 5 produce the tail ".3.5", not
        // ".03.05". Any stored value written with padding would never match.
        return "$year.$month.$day"
    }
    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * Builds the factory from the Application, not the Activity. The "!!" throws a
     * NullPointerException if getOrCreate returns null.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        return HomeModelFactory.getOrCreate(application)!!
    }





    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * 接收事件
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Codes other than 17027 are ignored.
        when (event.code) {

            // Reapplies the same state as onFragmentVisible, without touching tv_num. It runs on
            // the main thread because of the subscription mode. Because it calls requireView, it
            // depends on events arriving only while the fragment has a view.
            17027 -> {
                if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")){
                    if (SPUtils.getInstance().get("key_wifi1_xhzq", false)){
                        requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_2_bg)
                        requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.GONE
                    }else{
                        requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                        requireView().findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
                    }
                }else{
                    requireView().findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi5_1_bg)
                    requireView().findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_tip1_1).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tip1_2).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_tips2_1).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tip2_2).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_btn_1).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_btn_2).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
                }
            }

            else -> {}
        }
    }

    /**
     * Keeps the banner container hidden unless the loader reports success. onSuccess shows it even
     * when the ad argument is null, and onError hides it.
     */
    class BannerAdCallback(private val flBanner: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onSuccess(ttFeedAd: TTFeedAd?) {
            flBanner.visibility = View.VISIBLE
        }

        override fun onError() {
            flBanner.visibility = View.GONE
        }
    }

    /**
     * Sets the container width to the screen width minus 34dp, then passes that width converted
     * back to dp to the loader, with 0f as the fourth argument. For example, a 1080px screen at
     * density 3 gives 1080 - 102 = 978px, which is 326dp.
     */
    fun loadBannerAd(context: Context, flBanner: LinearLayout) {
        val adWidthPx = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        // Modifies and reassigns the existing layout params, so the container must already have
        // params, which means it must be attached to a parent. Reassigning them triggers a new
        // layout pass.
        val layoutParams = flBanner.layoutParams
        layoutParams.width = adWidthPx
        flBanner.layoutParams = layoutParams
        val adWidthDp = DensityUtils.px2dp(adWidthPx)
        FeedAdLoader.loadFeedAd2(context, flBanner, adWidthDp, 0f, BannerAdCallback(flBanner))
    }
}
