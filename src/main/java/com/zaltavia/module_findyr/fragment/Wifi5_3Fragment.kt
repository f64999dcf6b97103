/*
 * Shows one of two layouts on a single page, chosen by whether today's date matches a date saved
 * in shared preferences and whether a saved boolean flag is set. The same check runs when data
 * first loads, each time the fragment becomes visible, and when an EventBus event with code 17026
 * arrives, so the page follows preference changes made elsewhere. All view lookups go through a
 * lazily built map from view id to View, which is emptied when the view hierarchy is destroyed.
 * Both action buttons open the same route, and a helper sizes a container and loads a feed ad into
 * it, showing or hiding the container by the result.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.config.router.ActivityNavigator
import app.config.event.EventMessage
import ad.gromore.FeedAdLoader
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.sp.SPUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.HashMap

class Wifi5_3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): Wifi5_3Fragment {
            return Wifi5_3Fragment()
        }
    }

    /**
     * Moves the current date by the given number of days and builds year.month.day with no zero
     * padding. Calendar months start at 0, hence the +1: month index 2 becomes 3, and day 5 stays
     * 5, not 05. Callers compare this string exactly with the stored date, so the stored value
     * must use the same format to match.
     */
    private fun formatDateOffset(day: Int): String {
        val calendar = Calendar.getInstance().apply { add(Calendar.DATE, day) }
        return "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}.${calendar.get(
            Calendar.DATE)}"
    }

    override fun getLayoutId(): Int  = R.layout.fragment_wifi5_main_3
    override fun initView() {
        super.initView()
    }

    /**
     * The !! means both button views must be found at this point; getCachedView returns null when
     * the fragment has no view or the id is missing, and !! then throws NullPointerException.
     */
    override fun initListener() {
        getCachedView(R.id.fl_btn_1)!!.setOnClickListener(FirstButtonClickListener)
        getCachedView(R.id.fl_btn_2)!!.setOnClickListener(SecondButtonClickListener)
    }

    /**
     * Reapplies the page state each time the fragment becomes visible, so a date or flag written
     * on another screen shows on return; isViewDestroyed is only passed on to the base class.
     */
    @SuppressLint("SetTextI18n")
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // A missing key falls back to the default, which cannot equal the formatted date because
        // that date always contains digits and dots, so this branch is entered only on the stored
        // day.
        if(formatDateOffset(0) == SPUtils.getInstance()["key_recharge_date",""]){
            // Flag set on the stored day: second background, second tip views, second button, and
            // the pointer image hidden.
            if(SPUtils.getInstance()["key_wifi3_lljk",false])
            {
                getCachedView(R.id.fl_bg)!!.setBackgroundResource(R.mipmap.wifi5_2_bg)
                getCachedView(R.id.iv1)!!.visibility = View.GONE
                getCachedView(R.id.iv2)!!.visibility = View.VISIBLE
                getCachedView(R.id.tv_tip1_1)!!.visibility = View.GONE
                getCachedView(R.id.tv_tip1_2)!!.visibility = View.VISIBLE
                getCachedView(R.id.ll_tips2_1)!!.visibility = View.GONE
                getCachedView(R.id.tv_tip2_2)!!.visibility = View.VISIBLE

                // In every branch exactly one of the two buttons is visible.
                getCachedView(R.id.fl_btn_1)!!.visibility = View.GONE
                getCachedView(R.id.fl_btn_2)!!.visibility = View.VISIBLE

                getCachedView(R.id.iv_finger)!!.visibility = View.GONE
            }else{
                getCachedView(R.id.fl_bg)!!.setBackgroundResource(R.mipmap.wifi5_1_bg)
                getCachedView(R.id.iv1)!!.visibility = View.VISIBLE
                getCachedView(R.id.iv2)!!.visibility = View.GONE
                getCachedView(R.id.tv_tip1_1)!!.visibility = View.VISIBLE
                getCachedView(R.id.tv_tip1_2)!!.visibility = View.GONE
                getCachedView(R.id.ll_tips2_1)!!.visibility = View.VISIBLE
                getCachedView(R.id.tv_tip2_2)!!.visibility = View.GONE

                getCachedView(R.id.fl_btn_1)!!.visibility = View.VISIBLE
                getCachedView(R.id.fl_btn_2)!!.visibility = View.GONE

                getCachedView(R.id.iv_finger)!!.visibility = View.VISIBLE

            }
        }else {
            // Date differs: first state whatever the flag holds, so the flag only has an effect on
            // the stored day.
            getCachedView(R.id.fl_bg)!!.setBackgroundResource(R.mipmap.wifi5_1_bg)
            getCachedView(R.id.iv1)!!.visibility = View.VISIBLE
            getCachedView(R.id.iv2)!!.visibility = View.GONE
            getCachedView(R.id.tv_tip1_1)!!.visibility = View.VISIBLE
            getCachedView(R.id.tv_tip1_2)!!.visibility = View.GONE
            getCachedView(R.id.ll_tips2_1)!!.visibility = View.VISIBLE
            getCachedView(R.id.tv_tip2_2)!!.visibility = View.GONE

            getCachedView(R.id.fl_btn_1)!!.visibility = View.VISIBLE
            getCachedView(R.id.fl_btn_2)!!.visibility = View.GONE

            getCachedView(R.id.iv_finger)!!.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Applies the same three-way state as onFragmentVisible, but in the first state it also
        // writes a fresh random count into tv_num.
        if(formatDateOffset(0) == SPUtils.getInstance()["key_recharge_date",""]){
            if(SPUtils.getInstance()["key_wifi3_lljk",false]){
                getCachedView(R.id.fl_bg)!!.setBackgroundResource(R.mipmap.wifi5_2_bg)
                getCachedView(R.id.iv1)!!.visibility = View.GONE
                getCachedView(R.id.iv2)!!.visibility = View.VISIBLE
                getCachedView(R.id.tv_tip1_1)!!.visibility = View.GONE
                getCachedView(R.id.tv_tip1_2)!!.visibility = View.VISIBLE
                getCachedView(R.id.ll_tips2_1)!!.visibility = View.GONE
                getCachedView(R.id.tv_tip2_2)!!.visibility = View.VISIBLE

                getCachedView(R.id.fl_btn_1)!!.visibility = View.GONE
                getCachedView(R.id.fl_btn_2)!!.visibility = View.VISIBLE

                getCachedView(R.id.iv_finger)!!.visibility = View.GONE
            }else{
                // Here tv_num gets a whole number from 1 to 5 plus a fixed suffix; the range is
                // inclusive, so both 1 and 5 can appear. Only initData writes tv_num, so the
                // number stays until initData runs again.
                getCachedView(R.id.fl_bg)!!.setBackgroundResource(R.mipmap.wifi5_1_bg)
                getCachedView(R.id.iv1)!!.visibility = View.VISIBLE
                getCachedView(R.id.iv2)!!.visibility = View.GONE
                getCachedView(R.id.tv_tip1_1)!!.visibility = View.VISIBLE
                getCachedView(R.id.tv_tip1_2)!!.visibility = View.GONE
                getCachedView(R.id.ll_tips2_1)!!.visibility = View.VISIBLE
                (getCachedView(R.id.tv_num) as TextView).text = "${(1..5).random()}个"
                getCachedView(R.id.tv_tip2_2)!!.visibility = View.GONE

                getCachedView(R.id.fl_btn_1)!!.visibility = View.VISIBLE
                getCachedView(R.id.fl_btn_2)!!.visibility = View.GONE

                getCachedView(R.id.iv_finger)!!.visibility = View.VISIBLE
            }
        }else {
            getCachedView(R.id.fl_bg)!!.setBackgroundResource(R.mipmap.wifi5_1_bg)
            getCachedView(R.id.iv1)!!.visibility = View.VISIBLE
            getCachedView(R.id.iv2)!!.visibility = View.GONE
            getCachedView(R.id.tv_tip1_1)!!.visibility = View.VISIBLE
            getCachedView(R.id.tv_tip1_2)!!.visibility = View.GONE
            getCachedView(R.id.ll_tips2_1)!!.visibility = View.VISIBLE
            (getCachedView(R.id.tv_num) as TextView).text = "${(1..5).random()}个"
            getCachedView(R.id.tv_tip2_2)!!.visibility = View.GONE

            getCachedView(R.id.fl_btn_1)!!.visibility = View.VISIBLE
            getCachedView(R.id.fl_btn_2)!!.visibility = View.GONE

            getCachedView(R.id.iv_finger)!!.visibility = View.VISIBLE
        }
    }

    /**
     * A singleton object that holds no reference to the fragment, so it can be shared without
     * keeping a destroyed fragment alive.
     */
    object FirstButtonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
        }
    }

    /**
     * Opens the same route as the first button; the state logic never shows both buttons at once.
     */
    object SecondButtonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Builds the factory from the application rather than the activity. requireActivity throws
     * IllegalStateException if the fragment is not attached, and !! throws if getOrCreate returns
     * null.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        return HomeModelFactory.getOrCreate(application)!!
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
    }

    override fun getTitleResId(): Int  = 0
    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * EventBus delivers this on the main thread, which the view changes below require. Only code
     * 17026 is handled and other codes are ignored. It reruns the state check but leaves tv_num
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            17026 -> {
                if(formatDateOffset(0) == SPUtils.getInstance()["key_recharge_date",""]){
                    if(SPUtils.getInstance()["key_wifi3_lljk",false]){
                        getCachedView(R.id.fl_bg)!!.setBackgroundResource(R.mipmap.wifi5_2_bg)
                        getCachedView(R.id.iv1)!!.visibility = View.GONE
                        getCachedView(R.id.iv2)!!.visibility = View.VISIBLE
                        getCachedView(R.id.tv_tip1_1)!!.visibility = View.GONE
                        getCachedView(R.id.tv_tip1_2)!!.visibility = View.VISIBLE
                        getCachedView(R.id.ll_tips2_1)!!.visibility = View.GONE
                        getCachedView(R.id.tv_tip2_2)!!.visibility = View.VISIBLE

                        getCachedView(R.id.fl_btn_1)!!.visibility = View.GONE
                        getCachedView(R.id.fl_btn_2)!!.visibility = View.VISIBLE

                        getCachedView(R.id.iv_finger)!!.visibility = View.GONE
                    }else{
                        getCachedView(R.id.fl_bg)!!.setBackgroundResource(R.mipmap.wifi5_1_bg)
                        getCachedView(R.id.iv1)!!.visibility = View.VISIBLE
                        getCachedView(R.id.iv2)!!.visibility = View.GONE
                        getCachedView(R.id.tv_tip1_1)!!.visibility = View.VISIBLE
                        getCachedView(R.id.tv_tip1_2)!!.visibility = View.GONE
                        getCachedView(R.id.ll_tips2_1)!!.visibility = View.VISIBLE
                        getCachedView(R.id.tv_tip2_2)!!.visibility = View.GONE

                        getCachedView(R.id.fl_btn_1)!!.visibility = View.VISIBLE
                        getCachedView(R.id.fl_btn_2)!!.visibility = View.GONE

                        getCachedView(R.id.iv_finger)!!.visibility = View.VISIBLE
                    }
                }else {
                    getCachedView(R.id.fl_bg)!!.setBackgroundResource(R.mipmap.wifi5_1_bg)
                    getCachedView(R.id.iv1)!!.visibility = View.VISIBLE
                    getCachedView(R.id.iv2)!!.visibility = View.GONE
                    getCachedView(R.id.tv_tip1_1)!!.visibility = View.VISIBLE
                    getCachedView(R.id.tv_tip1_2)!!.visibility = View.GONE
                    getCachedView(R.id.ll_tips2_1)!!.visibility = View.VISIBLE
                    getCachedView(R.id.tv_tip2_2)!!.visibility = View.GONE

                    getCachedView(R.id.fl_btn_1)!!.visibility = View.VISIBLE
                    getCachedView(R.id.fl_btn_2)!!.visibility = View.GONE

                    getCachedView(R.id.iv_finger)!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A nested class, not inner, so it holds only the layout and not the fragment. On success it
     * shows the container; on error it hides it.
     */
    class BannerAdCallback(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
        override fun onSuccess(ttFeedAd: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }

        override fun onError() {
            layout.visibility = View.GONE
        }
    }

    /**
     * Sets the container width to the screen width minus 34 dp, in pixels, and asks for an ad of
     * that same width in dp. For example, on a 1080 px screen where 34 dp converts to 102 px, the
     * container becomes 978 px wide, and 978 px is converted back to dp for the request.
     */
    fun loadBannerAd(context: Context,fl_banner:LinearLayout) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val expectedWidthInDp = DensityUtils.px2dp((screenWidth - DensityUtils.dp2px(34f)))
        // The params are assigned back, not only changed, because setting layoutParams makes the
        // view request a new layout with the width.
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = screenWidth - DensityUtils.dp2px(34f)
        fl_banner.layoutParams = layoutParams

        FeedAdLoader.loadFeedAd2(context,fl_banner, expectedWidthInDp.toFloat(), 0f,BannerAdCallback(fl_banner))
    }

    /**
     * The cached views belong to the hierarchy being destroyed. Without clearing, lookups after
     * the view is recreated would return the old, detached views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Stays null until the first lookup creates it, and is then reused for the fragment's
     * lifetime.
     */
    private var viewCache: HashMap<Int, View>? = null

    private fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view for the id, or finds it in the fragment's current view and stores
     * it. getOrPut is inline, so the return null inside the lambda exits getCachedView itself and
     * stores nothing. A lookup that finds no view is therefore tried again on the next call
     * instead of caching a miss.
     */
    private fun getCachedView(@IdRes viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }
        return cache.getOrPut(viewId) { view?.findViewById<View>(viewId) ?: return null }
    }

}
