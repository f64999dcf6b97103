/*
 * Requests a full-screen splash ad for the slot set in the stored config and reports the outcome
 * to a SplashAdListener. loadSplashAd picks the slot code, sizes the request to the display and
 * starts an asynchronous load. SplashAdCallback turns load and render failures into onFail, and
 * once rendering succeeds it attaches the close handler before passing the ad to onSplashReady. A
 * missing config, or one with no type 1 entry, fails at once through onFail.
 */
package ad.gromore

import android.content.Context
import android.widget.ImageView
import app.ad.config.JsonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils

class SplashAdLoader {

    fun loadSplashAd(context: Context, codeId: String, container: ImageView, listener: SplashAdListener) {

        var codeid: String = ""

        var mGM_Config: String = SPUtils.getInstance().get("ad_gromore", "")
        if (mGM_Config.isNotEmpty()) {
            val mConfig: List<AdGromoreConfigData.BusData> = JsonUtils.parseList(
                mGM_Config, AdGromoreConfigData.BusData::class.java
            )
            // As in the reward loader, the last entry with type_id 1 supplies the code.
            for (i in mConfig.indices) {
                if (mConfig[i].type_id == 1) {
                    codeid = mConfig[i].code
                }
            }
            if (codeid == "") {
                listener.onFail()
                return
            }

            // 设置广告宽高
            container.measure(-1, -2)
            val resources = context.resources
            val dm = resources.displayMetrics
            // The requested size is the display size in pixels, for example 1080 by 2340 on such a
            // screen. It does not depend on the container's measurement.
            val mADNativeWidth = dm.widthPixels // 以屏幕宽度为开屏广告宽度
            container.measure(0, 0)
            val mADNativeHeight = dm.heightPixels // 以屏幕高度为开屏广告高度

            val mAdNative: TTAdNative? = TTAdSdk.getAdManager().createAdNative(context)
            val adSlot = AdSlot.Builder().setCodeId(codeid) //广告代码位ID
                .setImageAcceptedSize(mADNativeWidth, mADNativeHeight)
                .setOrientation(TTAdConstant.VERTICAL).build()
            mAdNative?.loadSplashAd(
                adSlot, SplashAdCallback(listener), 2500
            ) // 设置超时时间
        } else {
            listener.onFail()
            return
        }
    }

    interface SplashAdListener {
        /**
         * SplashAd 关闭
         */
        fun onSplashClosed()

        /**
         * 广告渲染成功
         */
        fun onSplashReady(ad: CSJSplashAd?)

        /**
         * 广告失败
         */
        fun onFail()
    }

    class SplashAdCallback(private val listener: SplashAdListener) : TTAdNative.CSJSplashAdListener {

        /**
         * Load success by itself is not reported. The caller hears nothing until rendering
         * succeeds or fails.
         */
        override fun onSplashLoadSuccess() {
        }

        override fun onSplashLoadFail(error: CSJAdError?) {
            listener.onFail()
        }

        override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
            listener.onFail()
        }

        override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
            // The close handler is set before onSplashReady, so a close after the caller shows the
            // ad reaches onSplashClosed whatever the closeType is. Clicks and show events are
            // ignored.
            ad?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdClose(splashAd: CSJSplashAd?, closeType: Int) {
                    listener.onSplashClosed()
                }

                override fun onSplashAdClick(splashAd: CSJSplashAd?) {
                }

                override fun onSplashAdShow(splashAd: CSJSplashAd?) {
                }

            })
            listener.onSplashReady(ad)
        }
    }
}
