/*
 * Loads a rewarded video through the ad SDK, plays it as soon as it arrives and passes the SDK's
 * events on to a RewardVideoListener. loadRewardVideo hands off to requestRewardVideo, which takes
 * the slot code from the stored config and starts an asynchronous load. RewardVideoCallback then
 * stores the loaded ad in the shared rewardVideoAd field, attaches an interaction listener and
 * shows the ad. The SDK manager in AdSdkInitializer must be set up first, or the caller only gets
 * onError.
 */
package ad.gromore

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.ad.config.AdSdkInitializer
import app.ad.config.JsonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils

object RewardVideoLoader {

    /**
     * Holds the most recently loaded ad. Each successful load replaces it, and the close handler
     * reads it to report the eCPM.
     */
    var rewardVideoAd: TTRewardVideoAd? = null

    private fun requestRewardVideo(
        context: Context, adId: String, listener: RewardVideoListener
    ) {
        // Without an initialised SDK manager nothing can be requested, so the failure is reported
        // right away.
        if (AdSdkInitializer.adManager == null) {
            listener.onError()
            return
        }
        // The stored config is a JSON list of BusData entries. When it is empty the listener gets
        // onError.
        val mGM_Config: String = SPUtils.getInstance().get("ad_gromore", "")
        var code = ""
        if (mGM_Config.isNotEmpty()) {
            val mConfig: List<AdGromoreConfigData.BusData> = JsonUtils.parseList(
                mGM_Config, AdGromoreConfigData.BusData::class.java
            )
            // Every entry is scanned and code is overwritten on each match, so the last entry with
            // type_id 5 wins. For entries with type_id 1, 5, 5 and codes a, b, c, code ends up as
            // c.
            for (i in mConfig.indices) {
                if (mConfig[i].type_id == 5) {
                    code = mConfig[i].code
                }
            }
            // No entry of type 5 means there is no slot to request.
            if (code == "") {
                listener.onError()
                return
            }

            val mAdNative: TTAdNative? = AdSdkInitializer.adManager?.createAdNative(context)
            val adSlot = AdSlot.Builder().setCodeId(code) //广告代码位ID
                .setUserID(TokenManager.useID.toString()) //奖励回调唯一标识
                .setOrientation(TTAdConstant.VERTICAL).build()
            // Loading is asynchronous. Results arrive in RewardVideoCallback, which keeps the
            // listener and the context that is later used to show the ad.
            mAdNative?.loadRewardVideoAd(
                adSlot, RewardVideoCallback(listener, context)
            )
        } else {
            listener.onError()
        }
    }

    fun loadRewardVideo(
        context: Context, adId: String, listener: RewardVideoListener
    ) {
        requestRewardVideo(context, adId, listener)
    }

    interface RewardVideoListener {
        /**
         * 激励回调
         *
         * @param isReward 奖励是否有效
         */
        fun onReward(isReward: Boolean)

        /**
         * 视频跳过
         */
        fun onAdSkip()

        /**
         * 广告关闭
         */
        fun onAdClose(ecpm: String)

        /**
         * 加载或播放出错
         */
        fun onError()

        /**
         * 广告显示
         */
        fun onAdShow()

        /**
         * 视频点击
         */
        fun onAdVideoBarClick()

        /**
         * 视频播放完成
         */
        fun onAdComplete()
    }

    class RewardVideoCallback : TTAdNative.RewardVideoAdListener {
        private val context: Context
        private val listener: RewardVideoListener

        constructor(listener: RewardVideoListener, context: Context) {
            this.listener = listener
            this.context = context
        }

        /**
         * Load failures reach the caller as a bare onError. The SDK's code and message only go to
         * the log.
         */
        override fun onError(code: Int, message: String?) {
            listener.onError()
            Log.e("XXXXXXXXXXXX", code.toString())
            Log.e("XXXXXXXXXXXX", message.toString())
        }

        override fun onRewardVideoCached() {
        }

        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        }

        /**
         * Runs once the ad has loaded. The ad is shown at once, so a caller of loadRewardVideo
         * gets playback without a separate show step.
         */
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            rewardVideoAd = ad
            // The interaction listener is attached before showRewardVideoAd, so that show, click,
            // skip, complete and close events from this playback reach the caller.
            rewardVideoAd?.setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    listener.onAdShow()
                }

                override fun onAdVideoBarClick() {
                    listener.onAdVideoBarClick()
                }

                override fun onAdClose() {
                    // The eCPM is read from the mediation manager's showEcpm. If any link in that
                    // chain is null, "0" is reported instead.
                    val ecpm: String =
                        rewardVideoAd?.mediationManager?.showEcpm?.ecpm ?: 0.toString()
                    listener.onAdClose(ecpm)
                }

                override fun onVideoComplete() {
                    listener.onAdComplete()
                }

                override fun onVideoError() {
                    listener.onError()
                }

                // Left empty, so reward validity reaches the caller only through onRewardArrived.
                override fun onRewardVerify(
                    rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?
                ) {
                }

                override fun onSkippedVideo() {
                    listener.onAdSkip()
                }

                override fun onRewardArrived(
                    isRewardValid: Boolean, rewardType: Int, extra: Bundle?
                ) {
                    listener.onReward(isRewardValid)
                }
            })
            if (rewardVideoAd != null) {
                // The context passed to loadRewardVideo must be an Activity, or this cast throws
                // ClassCastException.
                rewardVideoAd?.showRewardVideoAd(context as Activity)
            }
        }
    }
}
