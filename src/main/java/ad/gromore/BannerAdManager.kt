/*
 * Loads one banner express ad into a caller's container and handles its later interaction and
 * dislike events. loadBannerAd reads flags and a JSON list of ad configs from SPUtils, picks a
 * code ID, and starts an asynchronous SDK request. One of the two load listeners receives the
 * result, takes the first ad, reports it to the caller, swaps it into the container, binds
 * handlers through showAd and then renders it. Picking a dislike option hides the container and
 * its parent, and destroyAd releases an ad the caller kept from onAdLoaded.
 */
package ad.gromore

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils

import app.ad.config.JsonUtils

object BannerAdManager {

    /**
     * 广告加载回调接口
     */
    interface BannerCallback {
        /**
         * Receives the ad before it is added to the container and rendered, so the caller can keep
         * it for destroyAd.
         */
        fun onAdLoaded(ad: TTNativeExpressAd?)
        /**
         * Called for each failure path: the is_skin step gate, no stored config, no matching code,
         * an SDK error, or an empty result list.
         */
        fun onError()
    }

    /**
     * 加载横幅广告
     */
    fun loadBannerAd(
        context: Context,
        adContainer: ViewGroup,
        widthDp: Float,
        heightDp: Float,
        listener: BannerCallback
    ) {
        // When is_skin is true, a request is only made once skin_current_step is at least 2, so an
        // unset step (default 0) or a step of 1 goes straight to onError.
        val is_skin = SPUtils.getInstance().get("is_skin", false)
        if (is_skin) {
            val skin_current_step = SPUtils.getInstance().get("skin_current_step", 0)
            if (skin_current_step >= 2) {
                var codeSlot = ""
                // An empty string means no config is stored, and no request is made.
                val config = SPUtils.getInstance().get("ad_gromore", "")
                if (config.isNotEmpty()) {
                    // The loop never breaks, so the last entry with type_id 2 wins: for entries
                    // with type_id 1 and code "a", type_id 2 and "b", then type_id 2 and "c", the
                    // code is "c". Entries with a null type_id are skipped.
                    for (busData in JsonUtils.jsonToList(config, AdGromoreConfigData.BusData::class.java)) {
                        if (busData.type_id != null) {
                            when (busData.type_id) {
                                2 -> {
                                    codeSlot = busData.code
                                }
                            }
                        }
                    }
                    // An empty code, from no matching entry or a matching entry with an empty
                    // code, skips the SDK call.
                    if (codeSlot != "") {
                        val adSlot = AdSlot.Builder()
                            .setCodeId(codeSlot)
                            .setExpressViewAcceptedSize(widthDp, heightDp)
                            .build()

                        // A new native loader is created for each call, and the result arrives
                        // later in BannerLoadListener.
                        TTAdSdk.getAdManager().createAdNative(context)
                            .loadBannerExpressAd(adSlot, BannerLoadListener(listener, adContainer, context))
                    } else {
                        listener.onError()
                    }
                } else {
                    listener.onError()
                }
            } else {
                listener.onError()
            }
        } else {
            // Same lookup as the is_skin branch but with no step gate, and it uses the listener
            // that binds handlers before attaching the view.
            var codeSlot = ""
            val config = SPUtils.getInstance().get("ad_gromore", "")
            if (config.isNotEmpty()) {
                for (busData in JsonUtils.jsonToList(config, AdGromoreConfigData.BusData::class.java)) {
                    if (busData.type_id != null) {
                        when (busData.type_id) {
                            2 -> {
                                codeSlot = busData.code
                            }
                        }
                    }
                }
                if (codeSlot != "") {
                    val adSlot = AdSlot.Builder()
                        .setCodeId(codeSlot)
                        .setExpressViewAcceptedSize(widthDp, heightDp)
                        .build()

                    TTAdSdk.getAdManager().createAdNative(context)
                        .loadBannerExpressAd(adSlot, BannerLoadListenerWithContext(listener, context, adContainer))
                } else {
                    listener.onError()
                }
            } else {
                listener.onError()
            }
        }


    }

    /**
     * 绑定广告交互监听与不感兴趣回调
     */
    fun showAd(
        activity: Activity,
        ad: TTNativeExpressAd,
        adContainer: ViewGroup
    ) {
        // The interaction adapter only logs, so show, click and render events change no state.
        ad.setExpressInteractionListener(ExpressInteractionAdapter())
        // customStyle is always false here, so the dislike callback is always bound.
        bindDislike(activity, ad, adContainer, false)
    }

    /**
     * 销毁广告
     */
    fun destroyAd(ad: TTNativeExpressAd?) {
        // A null ad is ignored.
        ad?.destroy()
    }

    // Listeners inner classes
    class BannerLoadListener(
        private val listener: BannerCallback,
        private val adContainer: ViewGroup,
        private val context: Context
    ) : TTAdNative.NativeExpressAdListener {

        /**
         * The SDK's code and message are dropped, and the caller only gets onError.
         */
        override fun onError(code: Int, message: String?) {
            listener.onError()
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            // Only the first ad is used, even if the list holds more than one.
            if (ads != null && ads.isNotEmpty()) {
                Log.e("XXXXXXXX", "111111111")
                val ad = ads[0]
                listener.onAdLoaded(ad)
                // Clearing first leaves at most the new ad's view in the container, replacing any
                // earlier banner.
                adContainer.removeAllViews()
                adContainer.addView(ad.expressAdView)
                // The context given to loadBannerAd must be an Activity, because it is cast here
                // for the dislike dialog.
                showAd(context as Activity, ad, adContainer)
                // Render comes last, after the view is attached and the listeners are set, so
                // render callbacks reach ExpressInteractionAdapter.
                ad.render()
            } else {
                listener.onError()
            }
        }
    }

    /**
     * Behaves like BannerLoadListener, except showAd runs before the old views are cleared and the
     * new view is added.
     */
    class BannerLoadListenerWithContext(
        private val listener: BannerCallback,
        private val context: Context,
        private val adContainer: ViewGroup
    ) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) {
            listener.onError()
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            if (ads != null && ads.isNotEmpty()) {
                val ad = ads[0]
                listener.onAdLoaded(ad)
                showAd(context as Activity, ad, adContainer)
                adContainer.removeAllViews()
                adContainer.addView(ad.expressAdView)
                ad.render()
            } else {
                listener.onError()
            }
        }
    }

    /**
     * With customStyle true nothing is bound and the SDK dislike dialog gets no callback.
     */
    private fun bindDislike(
        activity: Activity,
        ad: TTNativeExpressAd,
        adContainer: ViewGroup,
        customStyle: Boolean
    ) {
        if (customStyle) {
            return
        }
        ad.setDislikeCallback(activity, DislikeAdapter(adContainer))
    }

    class ExpressInteractionAdapter : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdShow(view: View?, type: Int) {

            Log.e("XXXXXXXX", "44444444")
            // Ad exposure callback
        }

        override fun onAdClicked(view: View?, type: Int) {
            // Ad clicked callback
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            Log.e("XXXXXXXX", "33333333")
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            Log.e("XXXXXXXX", "2222222")
        }
    }

    class DislikeAdapter(
        private val group: ViewGroup
    ) : TTAdDislike.DislikeInteractionCallback {
        /**
         * Any choice, whatever its position or value, empties and hides the container and then
         * hides its parent, which must be a ViewGroup for the cast.
         */
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            group.removeAllViews()
            group.visibility = View.GONE
            val parent = group.parent as ViewGroup
            parent.visibility = View.GONE
        }

        override fun onCancel() {
            // Dislike dialog canceled
        }

        override fun onShow() {
            // Dislike dialog shown
        }
    }
}
