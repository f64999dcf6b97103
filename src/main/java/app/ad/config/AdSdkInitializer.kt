/*
 * Starts the third-party ad SDKs that the app uses. init configures and starts TTAdSdk, then
 * initializes GDTAdSdk. initSigmob starts WindAds separately, using the application context from
 * Utils. adManager is filled asynchronously by the TTAdSdk start callback, so it stays null until
 * that callback runs.
 */
package app.ad.config

import android.app.Application

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.comm.managers.GDTAdSdk
import com.sigmob.windad.WindAdOptions
import com.sigmob.windad.WindAds
import com.zaltavia.utils.Utils

import kotlin.jvm.JvmStatic

object AdSdkInitializer {
    /**
     * Null until TTAdSdk.start reports back; callers must check for null before use.
     */
    var adManager: TTAdManager? = null
    var tag: String = "AdUtils"
        /**
         * Only this object can change the tag; outside code can only read it.
         */
        private set
    @JvmStatic
    fun init(
        context: Application, csjAppid: String, csjAppname: String,
        gdtAppid: String,
        sigmobAppid: String,
        sigmobAppkey: String,
        ruishiAppid: String
    ) {
        // The SDK must be configured with init before start is called below.
        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(csjAppid)
                .appName(csjAppname)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(0) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(
                    TTAdConstant.NETWORK_STATE_WIFI,
                    TTAdConstant.NETWORK_STATE_4G,
                    TTAdConstant.NETWORK_STATE_3G
                ) //允许直接下载的网络状态集合
                .supportMultiProcess(true)
                .useMediation(true)
                .build()
        )
        //穿山甲初始化
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                adManager = TTAdSdk.getAdManager()
            }

            // The manager is fetched on failure as well as on success, so adManager is assigned in
            // either outcome.
            override fun fail(code: Int, msg: String?) {
                adManager = TTAdSdk.getAdManager()
            }
        })
        //优量汇初始化
        GDTAdSdk.init(context, gdtAppid)
    }
    fun initSigmob(sigmobAppid: String,sigmobAppkey: String){
        WindAds.sharedAds().startWithOptions(Utils.getAppContext(), WindAdOptions(sigmobAppid, sigmobAppkey))
    }
}
