/*
 * Starts the KsAdSDK with the current app's id and name, and requests a reward video from it.
 * initKsSdk resolves the credentials from string resources by app id, in the same way as AdConfig.
 * It must run before loadRewardVideoAd, which relies on the SDK's load manager. The load result
 * goes to KsRewardVideoListener, which shows the first ad returned.
 */
package adconfig

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

object KsAdHelper {

    /**
     * 快手SDK初始化
     */
    fun initKsSdk(){
        val currentAppId = ConfigManager.getAppId()
        // Unlike AdConfig, this method has no empty check. An unmatched app id still calls
        // KsAdSDK.init, passing empty strings for the id and name.
        var appId:String="";
        var appName:String="";
        when {
            currentAppId == SystemEnum.WIFIMMQ.id -> {
                appId=ResUtils.getString(R.string.wifimnq_ks_appid)
                appName=ResUtils.getString(R.string.wifimnq_ks_appname)
            }
            currentAppId == SystemEnum.MLBBGL.id -> {
                appId=ResUtils.getString(R.string.mlbbgl_ks_appid)
                appName=ResUtils.getString(R.string.mlbbgl_ks_appname)
            }
            currentAppId == SystemEnum.WELSAVIK3D.id -> {
                appId=ResUtils.getString(R.string.welsavik3d_ks_appid)
                appName=ResUtils.getString(R.string.welsavik3d_ks_appname)
            }
            currentAppId == SystemEnum.TTXXX.id -> {
                appId=ResUtils.getString(R.string.ttxxx_ks_appid)
                appName=ResUtils.getString(R.string.ttxxx_ks_appname)
            }
        }
        KsAdSDK.init(Utils.getAppContext(), SdkConfig.Builder()
            .appId(appId)
            .appName(appName)
            .build())
    }

    /**
     * 加载并展示快手激励视频广告
     */
    fun loadRewardVideoAd(){
        // The safe call skips the request when getLoadManager returns null. In that case no
        // KsRewardVideoListener is created and nothing is logged.
        val manager = KsAdSDK.getLoadManager()
        manager?.loadRewardVideoAd(
            KsScene.Builder(9533000001).build(),
            KsRewardVideoListener()
        )
    }
}
