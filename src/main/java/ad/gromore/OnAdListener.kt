package ad.gromore

import ad.dialog.AwardDialog
import android.view.View

/**
 * One listener for the full-screen video, the award dialog and the single feed ad: their callbacks
 * are passed on as the ad's load, show and completion events.
 */
interface OnAdListener : FullScreenVideoLoader.FullScreenVideoCallback, AwardDialog.CompleteListener,
    FeedAdLoader.SingleFeedAdCallback {
    fun onADLoaded()
    fun onVideoCached()
    fun onADRenderSuccess(view: View?)
    fun onADClick(adType: Int)
    fun onVideoShow()
    fun onVideoCompleted()

    override fun onAdShow() = onVideoShow()
    override fun onClose() = onVideoCompleted()
    override fun onFail() {}
    override fun complete() = onVideoCompleted()

    /** The loader puts the ad's view into the container itself. */
    override fun onSuccess(ad: com.bytedance.sdk.openadsdk.TTFeedAd?) = onADLoaded()
    override fun onError() {}
}
