/*
 * Handles the result of a reward video load. Failures are logged with their code and message. On
 * success, the first ad in the list gets a KsRewardInteractionListener and is shown over the
 * activity that ActivityStackManager reports as current.
 */
package adconfig

import android.util.Log
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.app.lib.core.navigation.ActivityStackManager

class KsRewardVideoListener: KsLoadManager.RewardVideoAdListener{
    override fun onError(code: Int, msg: String?) {
        Log.e("XXXXXXX", code.toString())
        Log.e("XXXXXXX", msg.toString())
    }

    override fun onRewardVideoAdLoad(ads: MutableList<KsRewardVideoAd>?) {
        Log.e("XXXXXXX", "succeed")
        // A null or empty list is ignored. When several ads arrive, only index 0 is used.
        if(ads!=null&& ads.size>0){
            ads[0].setRewardAdInteractionListener(KsRewardInteractionListener())
            ads[0].showRewardVideoAd(ActivityStackManager.getInstance().currentActivity(), null)
        }
    }

    override fun onRewardVideoResult(ads: MutableList<KsRewardVideoAd>?) {

    }
}
