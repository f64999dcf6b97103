/*
 * Loads a vertical full-screen video ad for the slot in the stored "ad_gromore" config whose
 * type_id is 4 and shows it as soon as it loads. Show, close and failure events are passed on to a
 * FullScreenVideoCallback. The same "is_skin" and "skin_current_step" gate as the feed loader
 * picks the path, and each path uses a listener class that behaves the same way. Loading goes
 * through AdSdkInitializer.adManager, and if that is null the call fails right away.
 */
package ad.gromore

import android.app.Activity
import android.content.Context
import app.ad.config.AdSdkInitializer
import app.ad.config.JsonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils

/**
 * GroMore 全屏视频广告加载器
 */
class FullScreenVideoLoader {

    /**
     * onClose is the only method an implementer must supply; onAdShow and onFail do nothing by
     * default.
     */
    interface FullScreenVideoCallback {
        fun onAdShow() {}
        fun onClose()
        fun onFail() {}
    }

    /**
     * 仅视频类型(type_id == 4)
     */
    fun loadFullScreenVideo(
        context: Context,
        code: String,
        listener: FullScreenVideoCallback
    ) {
        // In skin mode a request is made only when skin_current_step is at least 2; a lower step
        // calls onFail without loading.
        if (SPUtils.getInstance().get("is_skin", false) == true) {
            if (SPUtils.getInstance().get("skin_current_step", 0) >= 2) {
                val configData = SPUtils.getInstance().get("ad_gromore", "")
                if (configData.isNotEmpty()) {
                    val busDataList = JsonUtils.parseList(configData, AdGromoreConfigData.BusData::class.java)
                    var codeId = ""
                    //广告位ID（type_id==4为视频全屏广告位）
                    busDataList.forEach {
                        // If several entries have type_id 4, the last one wins; with no match
                        // codeId stays empty and onFail fires.
                        if (it.type_id == 4) {
                            codeId = it.code
                        }
                    }
                    if (codeId != "") {
                        // If adManager or createAdNative() yields null, the safe-call chain
                        // stops and the listener is told through onFail.
                        AdSdkInitializer.adManager?.createAdNative(context)?.loadFullScreenVideoAd(
                            AdSlot.Builder()
                                .setCodeId(codeId)
                                .setOrientation(TTAdConstant.VERTICAL)
                                .build(),
                            SkinFullScreenVideoListener(listener, context)
                        ) ?: listener.onFail()
                    } else {
                        listener.onFail()
                    }
                } else {
                    listener.onFail()
                }
            } else {
                listener.onFail()
            }
        } else {
            // Same lookup as the skin branch; the only difference is that FullScreenVideoListener
            // receives the result.
            val configData = SPUtils.getInstance().get("ad_gromore", "")
            if (configData.isNotEmpty()) {
                val busDataList = JsonUtils.parseList(configData, AdGromoreConfigData.BusData::class.java)
                var codeId = ""
                //广告位ID（type_id==4为视频全屏广告位）
                busDataList.forEach {
                    if (it.type_id == 4) {
                        codeId = it.code
                    }
                }
                if (codeId != "") {
                    AdSdkInitializer.adManager?.createAdNative(context)
                        ?.loadFullScreenVideoAd(
                            AdSlot.Builder()
                                .setCodeId(codeId)
                                .setOrientation(TTAdConstant.VERTICAL)
                                .build(),
                            FullScreenVideoListener(listener, context)
                        ) ?: listener.onFail()
                } else {
                    listener.onFail()
                }
            } else {
                listener.onFail()
            }
        }
    }

    /*************************
     * 全屏视频 回调
     *************************/
    class FullScreenVideoListener(
        var mFullScreenVideoCallback: FullScreenVideoCallback,
        var mContext: Context
    ) : TTAdNative.FullScreenVideoAdListener {
        /**
         * The SDK error code and message are not passed on; the caller only gets onFail.
         */
        override fun onError(p0: Int, p1: String?) {
            mFullScreenVideoCallback.onFail()
        }

        /**
         * The ad is shown on load without waiting for a cached callback, and the interaction
         * listener is set first so onAdShow is not missed; a null ad passes both safe calls, so no
         * callback fires.
         */
        override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {
            p0?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    mFullScreenVideoCallback.onAdShow()
                }
                override fun onAdVideoBarClick() {}
                // Only closing is reported; bar clicks, completion and skipping produce no caller
                // callback.
                override fun onAdClose() {
                    mFullScreenVideoCallback.onClose()
                }
                override fun onVideoComplete() {}
                override fun onSkippedVideo() {}
            })
            // The context given to loadFullScreenVideo must be an Activity, or this cast throws.
            p0?.showFullScreenVideoAd(mContext as Activity)
        }
        /**
         * The cache callbacks are ignored because the ad is already shown in
         * onFullScreenVideoAdLoad.
         */
        override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {}
        override fun onFullScreenVideoCached() {}
    }

    /*************************
     * 全屏视频（is_skin 模式）回调
     *************************/
    class SkinFullScreenVideoListener(
        var mFullScreenVideoCallback: FullScreenVideoCallback,
        var mContext: Context
    ) : TTAdNative.FullScreenVideoAdListener {
        override fun onError(p0: Int, p1: String?) {
            mFullScreenVideoCallback.onFail()
        }

        /**
         * Handles loading in skin mode exactly as FullScreenVideoListener does: it registers the
         * listener and then shows the ad at once.
         */
        override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {
            p0?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    mFullScreenVideoCallback.onAdShow()
                }
                override fun onAdVideoBarClick() {}
                override fun onAdClose() {
                    mFullScreenVideoCallback.onClose()
                }
                override fun onVideoComplete() {}
                override fun onSkippedVideo() {}
            })
            p0?.showFullScreenVideoAd(mContext as Activity)
        }
        override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {}
        override fun onFullScreenVideoCached() {}
    }
}
