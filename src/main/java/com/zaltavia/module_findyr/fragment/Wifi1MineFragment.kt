/*
 * Wires six rows to routed screens, loads the app icon with Glide, fills a width-fitted feed
 * banner and may play a full-screen video ad. Setup runs through the base-class hooks initView and
 * initListener, while onFragmentVisible repeats the status-bar styling and icon load on every
 * visit. A companion flag decides whether the video ad loads, and each visible call clears it, so
 * later visits skip the ad until some caller sets it back to true. The ViewModel comes from
 * HomeModelFactory, but no observers are registered.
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
import de.hdodenhof.circleimageview.CircleImageView
import com.alibaba.android.arouter.launcher.ARouter

class Wifi1MineFragment : BaseMvvmFragment<ViewDataBinding, HomeZbViewModel>() {
    /**
     * Epoch milliseconds at which the full-screen ad was last shown; stays 0 until onAdShow fires.
     */
    var adShownTime: Long = 0L

    companion object {
        /**
         * Held in the companion, so this flag is shared by every instance of the fragment for the
         * life of the process and is not reset per instance.
         */
        private var showAd = true

        fun isShowAd(): Boolean {
            return showAd
        }

        fun setShowAd(value: Boolean) {
            this.showAd = value
        }
        /**
         * Both aliases just set showAd, so passing true re-arms the full-screen ad for the next
         * visible call.
         */
        fun setNeedRefresh(b: Boolean) = setShowAd(b)
        fun setRefresh(b: Boolean) = setShowAd(b)

        @JvmStatic
        fun newInstance(): Wifi1MineFragment {
            return Wifi1MineFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wifi1_mine

    override fun getBindingVariable(): Int = 0

    override fun initViewObservable() {

    }

    override fun createViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getOrCreate(requireActivity().application)!!

    override fun getViewModelClass(): Class<HomeZbViewModel> = HomeZbViewModel::class.java

    /**
     * requireView throws IllegalStateException until the view exists, so these lookups need the
     * inflated layout; each row gets a stateless singleton listener.
     */
    override fun initListener() {

        requireView().
        findViewById<LinearLayout>(R.id.ll_ttcc).setOnClickListener(TtccClickListener)
        requireView().
        findViewById<LinearLayout>(R.id.ll_mkfcc).setOnClickListener(MkfccClickListener)
        requireView().
        findViewById<LinearLayout>(R.id.ll_sjcs).setOnClickListener(SjcsClickListener)
        requireView().
        findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(
            SettingClickListener
        )
        requireView().
        findViewById<LinearLayout>(R.id.ll_contact_us).setOnClickListener(
            SuggestionClickListener
        )
        requireView().
        findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener(
            AboutUsClickListener
        )
    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        StatusBarUtils.transparencyBar(requireActivity(), false)

        loadAppIcon()

        // The full-screen ad is shown only the first time this page becomes visible
        if (showAd) {
            loadAd()
        }
        // Cleared after every visible call, whether or not the ad was requested, so a second visit
        // skips loadAd unless setShowAd(true) ran in between.
        showAd = false
    }

    private fun loadAppIcon() {
        val imgHead = requireView().findViewById<CircleImageView>(R.id.img_head)
        Glide.with(imgHead).load(AppInfoUtils.getAppIcon()).into(imgHead)
    }

    /**
     * A new loader is made on each call; only onAdShow has an effect, recording adShownTime, while
     * failure and close are ignored.
     */
    private fun loadAd() {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(
            requireContext(),
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onFail() {

                }

                override fun onAdShow() {
                    adShownTime = System.currentTimeMillis()
                }

                override fun onClose() {

                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        showBanner(requireContext(), requireView().findViewById(R.id.fl_banner))
    }

    /**
     * Example: a 1080px-wide screen at density 3 gives 1080 - 102 = 978px for the container, and
     * px2dp turns that back into 326 for the ad request width; BannerAdListener then shows or
     * hides the container.
     */
    fun showBanner(context: Context, flBanner: LinearLayout) {
        // Banner width is the screen width minus 34dp
        val screenWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34F)
        val layoutParams = flBanner.layoutParams
        layoutParams.width = screenWidth
        flBanner.layoutParams = layoutParams
        FeedAdLoader.loadFeedAd2(
            context, flBanner,
            DensityUtils.px2dp(screenWidth), 0F, BannerAdListener(flBanner)
        )
    }

    /**
     * Private copy of the same visible-on-success, GONE-on-error logic, bound to the banner
     * container.
     */
    private class BannerAdListener(private val layout: LinearLayout) :
        FeedAdLoader.SingleFeedAdCallback {
        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }

        override fun onError() {
            layout.visibility = View.GONE
        }
    }

    object TtccClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ActivityNavigator
                .navigate("/moduleCoreFindyr/Wifi1TtccActivity")
        }
    }

    object MkfccClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ActivityNavigator
                .navigate("/moduleCoreFindyr/Wifi1MkfccActivity")
        }
    }

    object SjcsClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ActivityNavigator
                .navigate("/moduleCoreFindyr/Wifi1SjcsActivity")
        }
    }

    object SettingClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ActivityNavigator.navigate(
                "/moduleMine/MineSettingActivity"
            )
        }
    }

    object SuggestionClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ActivityNavigator
                .navigate("/moduleMine/SuggestionActivity")
        }
    }

    /**
     * Unlike the other rows, this builds the ARouter request directly so it can attach a url
     * string extra for WebViewActivity.
     */
    object AboutUsClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString(
                    "url",
                    "http://user.appsite.example/au"
                )
                .navigation()
        }
    }
}
