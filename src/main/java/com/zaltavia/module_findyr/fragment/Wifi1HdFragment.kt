/*
 * Shows five daily recharge-optimize entries, each swapped for a finished marker when its saved
 * flag is set, plus two feed-ad banners. initListener wires each entry to its singleton listener,
 * and initView sizes and loads both banners. Each time the fragment becomes visible, the stored
 * date string is compared with today's: on a match the five saved flags drive the visibility, and
 * otherwise the flags are cleared and every entry is shown. This class only reads the date key and
 * only ever writes false to the flags.
 */
package com.zaltavia.module_findyr.fragment

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import ad.gromore.FeedAdLoader
import kotlinx.android.synthetic.main.activity_wifi1_hd.*
import java.util.Calendar

class Wifi1HdFragment : BaseMvvmFragment<ViewDataBinding, HomeZbViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): Wifi1HdFragment {
            return Wifi1HdFragment()
        }
    }
    // 返回 day 天后的日期，格式为 年.月.日
    private fun formatDate(day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, day)
        val y = calendar[Calendar.YEAR]
        val m = calendar[Calendar.MONTH] + 1
        val d = calendar[Calendar.DAY_OF_MONTH]
        return "$y.$m.$d"
    }
    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_hd
    }

    /**
     * Each row shares one singleton instance, so no listener object is allocated per view or per
     * fragment.
     */
    override fun initListener() {
        ll_optimize1.setOnClickListener(RechargeClickListener1.instance)
        ll_optimize2.setOnClickListener(RechargeClickListener2.instance)
        ll_optimize3.setOnClickListener(RechargeClickListener3.instance)
        ll_optimize4.setOnClickListener(RechargeClickListener4.instance)
        ll_optimize5.setOnClickListener(RechargeClickListener5.instance)
    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // 同一天内沿用已保存的优化状态，换天后全部重置
        if (formatDate(0) == SPUtils.getInstance()["key_recharge_date",""]) {
            // The flags map to the entries in order: pm to 1, ly to 2, mkf to 3, wx to 4 and gps
            // to 5. A true flag shows the finished frame and hides the clickable row.
            if (SPUtils.getInstance()["key_recharge_pm",false]) {
                fl_optimize_finish1.visibility = View.VISIBLE
                ll_optimize1.visibility = View.GONE
            } else {
                fl_optimize_finish1.visibility = View.GONE
                ll_optimize1.visibility = View.VISIBLE
            }
            if (SPUtils.getInstance()["key_recharge_ly",false]) {
                fl_optimize_finish2.visibility = View.VISIBLE
                ll_optimize2.visibility = View.GONE
            } else {
                fl_optimize_finish2.visibility = View.GONE
                ll_optimize2.visibility = View.VISIBLE
            }
            if (SPUtils.getInstance()["key_recharge_mkf",false]) {
                fl_optimize_finish3.visibility = View.VISIBLE
                ll_optimize3.visibility = View.GONE
            } else {
                fl_optimize_finish3.visibility = View.GONE
                ll_optimize3.visibility = View.VISIBLE
            }
            if (SPUtils.getInstance()["key_recharge_wx",false]) {
                fl_optimize_finish4.visibility = View.VISIBLE
                ll_optimize4.visibility = View.GONE
            } else {
                fl_optimize_finish4.visibility = View.GONE
                ll_optimize4.visibility = View.VISIBLE
            }
            if (SPUtils.getInstance()["key_recharge_gps",false]) {
                fl_optimize_finish5.visibility = View.VISIBLE
                ll_optimize5.visibility = View.GONE
            } else {
                fl_optimize_finish5.visibility = View.GONE
                ll_optimize5.visibility = View.VISIBLE
            }
        } else {
            // The flags are cleared so that a true left from an earlier day cannot show as
            // finished once the date matches again. This branch does not write key_recharge_date,
            // so it repeats on every visit until that key holds today's string.
            SPUtils.getInstance().put("key_recharge_pm",false)
            SPUtils.getInstance().put("key_recharge_ly",false)
            SPUtils.getInstance().put("key_recharge_mkf",false)
            SPUtils.getInstance().put("key_recharge_wx",false)
            SPUtils.getInstance().put("key_recharge_gps",false)
            fl_optimize_finish1.visibility = View.GONE
            ll_optimize1.visibility = View.VISIBLE
            fl_optimize_finish2.visibility = View.GONE
            ll_optimize2.visibility = View.VISIBLE
            fl_optimize_finish3.visibility = View.GONE
            ll_optimize3.visibility = View.VISIBLE
            fl_optimize_finish4.visibility = View.GONE
            ll_optimize4.visibility = View.VISIBLE
            fl_optimize_finish5.visibility = View.GONE
            ll_optimize5.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        iv_back.visibility = View.GONE
        // Both banner containers go through the same sizing and loading, each with its own
        // callback bound to that container.
        setupBanner(requireContext(),fl_banner)
        setupBanner(requireContext(),fl_banner1)
    }

    override fun initData() {

    }

    override fun getViewModelClass(): Class<HomeZbViewModel> {
        return HomeZbViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if getOrCreate returns null, failing the fragment's
        // setup at once.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }
    /**
     * The banner width is the screen width minus 34dp. For example, a 1080px screen at density 3
     * gives 1080 − 102 = 978px, which is set on the layout and passed to the loader as 326dp.
     */
    fun setupBanner(context: Context, fl_banner:LinearLayout) {
        val screenWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = screenWidth
        // The params are reassigned so the view requests a new layout with the changed width;
        // changing the width field alone does not trigger that.
        fl_banner.layoutParams = layoutParams
        // The height is passed as 0f. BannerLoadCallback then shows this container on success or
        // hides it on error, so a failed load leaves no empty gap.
        FeedAdLoader.loadFeedAd2(
            context, fl_banner,
            DensityUtils.px2dp(screenWidth.toFloat()), 0f,
            BannerLoadCallback(fl_banner)
        )
    }
}
