/*
 * Requests native express ads through the SDK manager held by AdSdkInitializer, always asking for
 * one ad with a height of 0. loadAd sizes the ad to half the screen width less a margin and hands
 * the SDK the caller's own listener. loadScreenWidthAd and loadFixedWidthAd use the screen width
 * or 290 and wrap a LoadCallback in listener classes that only forward. Those two report onFail
 * when the manager is null, while loadAd then does nothing.
 */
package ad.gromore

import android.content.Context
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ScreenUtils

import app.ad.config.AdSdkInitializer

class NativeAdLoader {

    var expressAd: TTNativeExpressAd? = null
    var ads = ArrayList<TTNativeExpressAd>()
    fun loadAd(
        context: Context,
        codeid: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {


        val density = context.resources.displayMetrics
        val screenWidthPx = density.widthPixels

        // Half the screen width in pixels, less dp2px(15f), is converted back to dp. On a
        // 1080-px-wide screen where dp2px(15f) gives 45, px2dp receives 540 - 45 = 495.
        val apply = DensityUtils.px2dp(screenWidthPx / 2 - DensityUtils.dp2px(15f))

        LogUtils.e("csj_apply_width", apply.toString())
        val adManager = AdSdkInitializer.adManager
        // With no manager, or a null native loader, no request is made and the listener is never
        // called.
        if (adManager != null) {
            adManager.createAdNative(context)?.loadNativeExpressAd(
                AdSlot.Builder()
                    .setCodeId(codeid) //广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(
                        apply.toFloat(),
                        0f
                    ) //期望模板广告view的size,单位dp
                    .setAdCount(1) //请求广告数量为1条
                    .build(), listener
            )
        }
    }

    /**
     * 请求全屏宽度广告
     */
    fun loadScreenWidthAd(
        context: Context,
        code: String,
        listener: LoadCallback
    ) {

        // If the manager is null, the caller gets onFail at once. A null result from
        // createAdNative, by contrast, produces no callback.
        if (AdSdkInitializer.adManager == null) {
            listener.onFail()
        } else {
            val adManager = AdSdkInitializer.adManager
            if (adManager != null) {
                adManager.createAdNative(context)?.loadNativeExpressAd(
                    AdSlot.Builder()
                        .setCodeId(code) //广告位id
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(
                            ScreenUtils.getScreenWidth()
                                .toFloat(), 0f
                        ) //期望模板广告view的size
                        .setAdCount(1) //请求广告数量为1条
                        .build(), DefaultLoadListener(
                        listener
                    )
                )
            }

        }

    }

    /**
     * 加载宽广告 290 x 0
     */
    fun loadFixedWidthAd(
        context: Context,
        code: String,
        listener: LoadCallback
        ) {

        if (AdSdkInitializer.adManager == null) {
            listener.onFail()
        } else {
            val adManager = AdSdkInitializer.adManager
            if (adManager != null) {
                adManager.createAdNative(context)?.loadNativeExpressAd(
                    AdSlot.Builder()
                        .setCodeId(code) //广告位id
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(
                            290f, 0f
                        ) //期望模板广告view的size
                        .setAdCount(1) //请求广告数量为1条
                        .build(), WideLoadListener(
                        listener
                    )
                )
            }
        }

    }

    /**
     * 内部类
     */
    class DefaultLoadListener(private val loadCallback: LoadCallback) :
        TTAdNative.NativeExpressAdListener {
        /**
         * onFail is called before the message is logged.
         */
        override fun onError(code: Int, message: String?) {
            loadCallback.onFail()
            Log.e("onADLoadError--->", message!!)
        }

        /**
         * A null list calls neither callback, while an empty list is still forwarded to
         * onAdsLoaded.
         */
        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
            if (ads != null) {
                loadCallback.onAdsLoaded(ads)
            }
        }
    }

    /**
     * 内部类
     */
    class WideLoadListener(private val loadCallback: LoadCallback) :
        TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) {
            loadCallback.onFail()
            Log.e("onADLoadError--->", message!!)
        }

        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
            if (ads != null) {
                loadCallback.onAdsLoaded(ads)
            }
        }
    }

    /**
     * AD加载回调
     */
    interface LoadCallback {
        /**
         * The list can be empty, so callers should check its size before indexing.
         */
        fun onAdsLoaded(ads: List<TTNativeExpressAd>)
        fun onFail()
    }
}
