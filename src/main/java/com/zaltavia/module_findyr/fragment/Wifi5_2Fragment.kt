/*
 * Switches a screen between two visual states, chosen by comparing a stored recharge date with
 * today's date and then reading a stored boolean flag from SPUtils preferences. The same three-way
 * check runs in initView when the view is built, in onFragmentVisible each time the fragment is
 * shown again, and in onEvent when a bus event with code 17025 arrives, so the layout follows any
 * preference change made elsewhere. Both action buttons lead to the same route, but only if a
 * network connection exists. A separate helper sizes a container and fills it with a feed ad.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import ad.gromore.FeedAdLoader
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
import kotlinx.android.synthetic.main.fragment_wifi5_main_2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

/**
 * The view model comes from HomeModelFactory, and the layout resource is supplied by getLayoutId.
 */
class Wifi5_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    // Date shifted by the given number of days, formatted as "year.month.day"
    private fun getDateAfterDays(day: Int): String {
        val calendar: Calendar = Calendar.getInstance()
        // Calendar handles rollover, so adding 1 on the last day of a month gives the first day of
        // the next month, and a negative count moves backwards.
        calendar.add(Calendar.DATE, day)
        // MONTH is zero-based, hence the +1; for example MONTH 2 becomes "3". Month and day are
        // not zero-padded, so the stored recharge date only matches if it was written in this same
        // format.
        return "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}.${
            calendar.get(
                Calendar.DAY_OF_MONTH
            )
        }"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi5_main_2
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    override fun initListener() {
        // Only one of the two buttons is visible at a time, since each state shows one and hides
        // the other. Both navigate to the same route after the same network check, so the user
        // always has one way through.
        fl_btn_1.setOnClickListener {
            // With no connection a toast is shown and navigation is skipped.
            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else {
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
            }
        }
        fl_btn_2.setOnClickListener {
            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else {
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
            }
        }
    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // If the date key is missing, the default is returned, and it never equals a formatted
        // date, so the first-state layout is used. A flag left over from an earlier day is ignored
        // because the date check comes first.
        if (getDateAfterDays(0) == SPUtils.getInstance().get("key_recharge_date","")) {
            // key_wifi3_cwjc must be stored as a Boolean, or reading it below throws
            // ClassCastException.
            if (SPUtils.getInstance().get("key_wifi3_cwjc",false)) {
                // Second state: date is today and the flag is true. Each view in the first state
                // is hidden and its counterpart is shown, with the finger hint removed.
                fl_bg.setBackgroundResource(R.mipmap.wifi5_2_bg)
                iv1.visibility = View.GONE
                iv2.visibility = View.VISIBLE
                tv_tip1_1.visibility = View.GONE
                tv_tip1_2.visibility = View.VISIBLE
                tv_tip2_1.visibility = View.GONE
                tv_tip2_2.visibility = View.VISIBLE
                fl_btn_1.visibility = View.GONE
                fl_btn_2.visibility = View.VISIBLE
                iv_finger.visibility = View.GONE
            } else {
                // Date matches but the flag is false, so the layout is the same as when the date
                // does not match.
                fl_bg.setBackgroundResource(R.mipmap.wifi5_1_bg)
                iv1.visibility = View.VISIBLE
                iv2.visibility = View.GONE
                tv_tip1_1.visibility = View.VISIBLE
                tv_tip1_2.visibility = View.GONE
                tv_tip2_1.visibility = View.VISIBLE
                tv_tip2_2.visibility = View.GONE
                fl_btn_1.visibility = View.VISIBLE
                fl_btn_2.visibility = View.GONE
                iv_finger.visibility = View.VISIBLE
            }
        } else {
            fl_bg.setBackgroundResource(R.mipmap.wifi5_1_bg)
            iv1.visibility = View.VISIBLE
            iv2.visibility = View.GONE
            tv_tip1_1.visibility = View.VISIBLE
            tv_tip1_2.visibility = View.GONE
            tv_tip2_1.visibility = View.VISIBLE
            tv_tip2_2.visibility = View.GONE
            fl_btn_1.visibility = View.VISIBLE
            fl_btn_2.visibility = View.GONE
            iv_finger.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // This is the same decision as in onFragmentVisible, applied once when the view is first
        // set up. Any change to the rule must be repeated in all three places.
        if (getDateAfterDays(0) == SPUtils.getInstance().get("key_recharge_date","")) {
            if (SPUtils.getInstance().get("key_wifi3_cwjc",false)) {
                fl_bg.setBackgroundResource(R.mipmap.wifi5_2_bg)
                iv1.visibility = View.GONE
                iv2.visibility = View.VISIBLE
                tv_tip1_1.visibility = View.GONE
                tv_tip1_2.visibility = View.VISIBLE
                tv_tip2_1.visibility = View.GONE
                tv_tip2_2.visibility = View.VISIBLE
                fl_btn_1.visibility = View.GONE
                fl_btn_2.visibility = View.VISIBLE
                iv_finger.visibility = View.GONE
            } else {
                fl_bg.setBackgroundResource(R.mipmap.wifi5_1_bg)
                iv1.visibility = View.VISIBLE
                iv2.visibility = View.GONE
                tv_tip1_1.visibility = View.VISIBLE
                tv_tip1_2.visibility = View.GONE
                tv_tip2_1.visibility = View.VISIBLE
                tv_tip2_2.visibility = View.GONE
                fl_btn_1.visibility = View.VISIBLE
                fl_btn_2.visibility = View.GONE
                iv_finger.visibility = View.VISIBLE
            }
        } else {
            fl_bg.setBackgroundResource(R.mipmap.wifi5_1_bg)
            iv1.visibility = View.VISIBLE
            iv2.visibility = View.GONE
            tv_tip1_1.visibility = View.VISIBLE
            tv_tip1_2.visibility = View.GONE
            tv_tip2_1.visibility = View.VISIBLE
            tv_tip2_2.visibility = View.GONE
            fl_btn_1.visibility = View.VISIBLE
            fl_btn_2.visibility = View.GONE
            iv_finger.visibility = View.VISIBLE
        }
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, and the !! throws if the factory
        // returns null.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which makes the direct view updates
     * below allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Other event codes are ignored. For this code the layout is recomputed from the current
        // preferences.
        if (event.code == 17025) {
            if (getDateAfterDays(0) == SPUtils.getInstance().get("key_recharge_date","")) {
                if (SPUtils.getInstance().get("key_wifi3_cwjc",false)) {
                    fl_bg.setBackgroundResource(R.mipmap.wifi5_2_bg)
                    iv1.visibility = View.GONE
                    iv2.visibility = View.VISIBLE
                    tv_tip1_1.visibility = View.GONE
                    tv_tip1_2.visibility = View.VISIBLE
                    tv_tip2_1.visibility = View.GONE
                    tv_tip2_2.visibility = View.VISIBLE
                    fl_btn_1.visibility = View.GONE
                    fl_btn_2.visibility = View.VISIBLE
                    iv_finger.visibility = View.GONE
                } else {
                    fl_bg.setBackgroundResource(R.mipmap.wifi5_1_bg)
                    iv1.visibility = View.VISIBLE
                    iv2.visibility = View.GONE
                    tv_tip1_1.visibility = View.VISIBLE
                    tv_tip1_2.visibility = View.GONE
                    tv_tip2_1.visibility = View.VISIBLE
                    tv_tip2_2.visibility = View.GONE
                    fl_btn_1.visibility = View.VISIBLE
                    fl_btn_2.visibility = View.GONE
                    iv_finger.visibility = View.VISIBLE
                }
            } else {
                fl_bg.setBackgroundResource(R.mipmap.wifi5_1_bg)
                iv1.visibility = View.VISIBLE
                iv2.visibility = View.GONE
                tv_tip1_1.visibility = View.VISIBLE
                tv_tip1_2.visibility = View.GONE
                tv_tip2_1.visibility = View.VISIBLE
                tv_tip2_2.visibility = View.GONE
                fl_btn_1.visibility = View.VISIBLE
                fl_btn_2.visibility = View.GONE
                iv_finger.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Sets the container width before loading so the ad is built to fit it.
     */
    fun loadBannerAd(context: Context,fl_banner: LinearLayout) {
        // Screen width minus a 34dp margin, in pixels. For example, on a 1080px screen at density
        // 3 this gives 1080 − 102 = 978px, which px2dp turns back into 326dp for the loader.
        val widthPx = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val param = fl_banner.getLayoutParams()
        param.width = (widthPx)
        fl_banner.setLayoutParams(param)
        // The loader takes the width in dp, so the pixel width is converted back.
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(widthPx) ,0f, object :
            FeedAdLoader.SingleFeedAdCallback {
            override fun onError() {
                // The container is hidden on failure so no empty space is left.
                fl_banner.visibility = View.GONE
            }
            override fun onSuccess(ad: TTFeedAd?) {
                // The container is made visible only once an ad arrives.
                fl_banner.visibility = View.VISIBLE
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Lets Java callers use Wifi5_2Fragment.newInstance() without going through the Companion
         * object.
         */
        @JvmStatic
        fun newInstance(): Wifi5_2Fragment {
            return Wifi5_2Fragment()
        }
    }
}
