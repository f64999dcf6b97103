/*
 * Mine screen fragment that sizes and loads a feed banner ad, points each menu row at a
 * route-navigating listener, and refreshes the status bar and app icon each time it becomes
 * visible. A companion flag shared by every instance makes the full-screen video ad load only on
 * the first visible pass, until something sets the flag back to true. The view model comes from a
 * shared factory. The banner's visibility follows its ad callback: hidden on error, shown on
 * success.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils

import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader

import adconfig.AdConfig

import app.config.router.ActivityNavigator

import com.bytedance.sdk.openadsdk.TTFeedAd

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.fragment_wifi1_mine.*

class Wifi1Mine2Fragment : BaseMvvmFragment<ViewDataBinding, HomeZbViewModel>() {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance for the life of the process;
         * onFragmentVisible reads it and then clears it.
         */
        var firstLaunch = true
        /**
         * Both setters assign the same flag; passing true makes the next visible pass load the
         * video ad again.
         */
        fun setNeedRefresh(b: Boolean) { firstLaunch = b }
        fun setRefresh(b: Boolean) { firstLaunch = b }

        @JvmStatic
        fun newInstance(): Wifi1Mine2Fragment {
            return Wifi1Mine2Fragment()
        }
    }


    // Wall-clock time in milliseconds recorded when the video ad is shown; it stays 0 until then.
    var adShowTime: Long = 0


    @SuppressLint("SetTextI18n")
    override fun initData() {
        loadBanner(requireContext(), fl_banner)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi1_mine
    }

    override fun initListener() {

        // Inside this class the name resolves to the nested TtccClickListener, not the
        // package-level object of the same name; both open the same route.
        ll_ttcc.setOnClickListener(TtccClickListener)

        ll_mkfcc.setOnClickListener(MkfccClickListener)

        ll_sjcs.setOnClickListener(SjcsClickListener)

        ll_setting.setOnClickListener(SettingClickListener)

        ll_contact_us.setOnClickListener(ContactClickListener)

        ll_about_us.setOnClickListener(AboutClickListener.instance)
    }

    object TtccClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1TtccActivity")
        }
    }

    object MkfccClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1MkfccActivity")
        }
    }

    object SjcsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1SjcsActivity")
        }
    }

    object SettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.navigate("/moduleMine/MineSettingActivity")
        }
    }

    object ContactClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.navigate("/moduleMine/SuggestionActivity")
        }
    }

    class AboutClickListener : View.OnClickListener {

        companion object {
            val instance = AboutClickListener()
        }

        override fun onClick(v: View?) {
            // Attaches the url as a string extra on the route before navigating.
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://app.example/au")
                .navigation()
        }
    }

    override fun initViewObservable() {
    }

    override fun getBindingVariable(): Int {
        return 0

    }

    override fun getViewModelClass(): Class<HomeZbViewModel> {
        return HomeZbViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory lookup returns null.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    private fun loadAppIcon() {
        // Glide.with(view) ties the request to that view's lifecycle.
        Glide.with(img_head).load(AppInfoUtils.getAppIcon())
            .into(img_head)
    }

    class Mine2BannerAdCallback(private val layout: LinearLayout) :
        FeedAdLoader.SingleFeedAdCallback {
        override fun onError() {
            layout.visibility = View.GONE
        }

        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * banner
     */
    fun loadBanner(context: Context, fl_banner: LinearLayout) {
        // Example, if dp2px uses a density of 3 on a 1080 px wide screen: 1080 − 102 = 978 px for
        // the container, then passed as 326 dp to the ad request.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34F)

        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        // Assigning the params back triggers a new layout; changing the object's width alone would
        // not.
        fl_banner.layoutParams = layoutParams

        // Requests the ad at the adjusted width in dp with a height of 0f; the callback shows or
        // hides this same container.
        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(width.toFloat()),
            0f,
            Mine2BannerAdCallback(fl_banner)
        )
    }

    private fun loadAd() {
        FullScreenVideoLoader().loadFullScreenVideo(
            requireContext(),
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {
                    // The anonymous callback captures this fragment, so the timestamp lands on the
                    // instance that started the load.
                    adShowTime = System.currentTimeMillis()
                }

                override fun onClose() {
                }

                override fun onFail() {
                }
            }
        )
    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // This call and the icon load run on every visible pass, not only the first.
        StatusBarUtils.transparencyBar(requireActivity(), false)

        loadAppIcon()

        // The video ad loads only while the shared flag is still true.
        if (firstLaunch) {
            loadAd()
        }
        // Cleared whether or not the ad loaded, so later passes skip it even after a failure.
        firstLaunch = false
    }


}
