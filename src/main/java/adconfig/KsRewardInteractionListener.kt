/*
 * Receives playback and reward events for a shown reward video. KsRewardVideoListener attaches it
 * to the first loaded ad just before showing that ad. Play errors, the reward verification and the
 * reward step values are written to the error log. Every other callback is empty.
 */
package adconfig

import android.util.Log
import com.kwad.sdk.api.KsRewardVideoAd

class KsRewardInteractionListener:KsRewardVideoAd.RewardAdInteractionListener {


    override fun onVideoPlayError(code: Int, extra: Int) {
        Log.e("XXXXXXX",code.toString())
        Log.e("XXXXXXX",extra.toString())
    }

    override fun onVideoPlayEnd() {

    }

    override fun onVideoSkipToEnd(playDuration: Long) {


    }

    override fun onAdClicked() {

    }

    override fun onPageDismiss() {

    }

    override fun onVideoPlayStart() {

    }

    override fun onRewardVerify() {
        Log.e("XXXXXXXXX","reward")
    }

    override fun onExtraRewardVerify(rewardType: Int) {

    }

    override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
        Log.e("XXXXXXXXX","step")
        Log.e("XXXXXXX",taskType.toString())
        Log.e("XXXXXXX",currentTaskStatus.toString())
    }
}
