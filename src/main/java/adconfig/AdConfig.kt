/*
 * Picks each app's ad network credentials from string resources and starts the ad SDKs with them.
 * Each init method reads the current app id from ConfigManager and matches it against four
 * SystemEnum ids. It copies that app's ids and keys from R.string into locals. If a required value
 * is still empty, because no branch matched or the resource is blank, the method returns without
 * calling AdSdkInitializer. Both methods repeat the same Sigmob lookup, so adding an app means
 * adding a branch to each of them, plus resources under the same prefix.
 */
package adconfig

import android.text.TextUtils
import app.ad.config.AdSdkInitializer
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

object AdConfig {

    var gdtAppId:String = ""
    var csjAppId:String = ""
    var csjAppName:String = ""

    var sigmobAppId:String = ""
    var sigmobAppKey:String = ""
    var ruishiAppId:String = ""

    /**
     * 初始化穿山甲和广点通SDK
     */
    fun initCsjGdtSdk() {
        // The id decides which resource set is used. An id that matches none of the four branches
        // leaves every local at "", which the check below turns into an early return.
        val appId = ConfigManager.getAppId()
        // 局部变量，不写入上面的属性
        var gdtAppId = ""
        var csjAppId = ""
        var csjAppName = ""
        var sigmobAppId = ""
        var sigmobAppKey = ""
        var ruishiAppId = ""
        // Branches are tested in order and the first equal id wins. There is no else branch, so an
        // unknown app is handled only by the empty check that follows.
        when {
            appId == SystemEnum.WIFIMMQ.id -> {
                csjAppId = ResUtils.getString(R.string.wifimmq_csj_appid)
                csjAppName = ResUtils.getString(R.string.wifimmq_csj_appname)
                gdtAppId = ResUtils.getString(R.string.wifimmq_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.wifimmq_sigmob_appid)
                sigmobAppKey=ResUtils.getString(R.string.wifimmq_sigmob_appkey)
                ruishiAppId=ResUtils.getString(R.string.wifimmq_ruishi_appid)
            }
            appId == SystemEnum.MLBBGL.id -> {
                csjAppId = ResUtils.getString(R.string.mlbbgl_csj_appid)
                csjAppName = ResUtils.getString(R.string.mlbbgl_csj_appname)
                gdtAppId = ResUtils.getString(R.string.mlbbgl_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.mlbbgl_sigmob_appid)
                sigmobAppKey=ResUtils.getString(R.string.mlbbgl_sigmob_appkey)
                ruishiAppId=ResUtils.getString(R.string.mlbbgl_ruishi_appid)
            }
            appId == SystemEnum.WELSAVIK3D.id -> {
                csjAppId = ResUtils.getString(R.string.welsavik3d_csj_appid)
                csjAppName = ResUtils.getString(R.string.welsavik3d_csj_appname)
                gdtAppId = ResUtils.getString(R.string.welsavik3d_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.welsavik3d_sigmob_appid)
                sigmobAppKey=ResUtils.getString(R.string.welsavik3d_sigmob_appkey)
                ruishiAppId=ResUtils.getString(R.string.welsavik3d_ruishi_appid)
            }
            appId == SystemEnum.TTXXX.id -> {
                csjAppId = ResUtils.getString(R.string.ttxxx_csj_appid)
                csjAppName = ResUtils.getString(R.string.ttxxx_csj_appname)
                gdtAppId = ResUtils.getString(R.string.ttxxx_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.ttxxx_sigmob_appid)
                sigmobAppKey=ResUtils.getString(R.string.ttxxx_sigmob_appkey)
                ruishiAppId=ResUtils.getString(R.string.ttxxx_ruishi_appid)
            }
        }
        // Only the CSJ pair decides whether initialisation runs. Once both are present, empty GDT,
        // Sigmob or Ruishi values are still passed through unchanged. Example: for an unmatched
        // app id, csjAppId stays "", so AdSdkInitializer.init is never called.
        if (TextUtils.isEmpty(csjAppId) || TextUtils.isEmpty(csjAppName)) {
            return
        }

        //初始化穿山甲和广点通SDK
        AdSdkInitializer.init(
            Utils.getApplication(),
            csjAppId,
            csjAppName,
            gdtAppId,
            sigmobAppId,
            sigmobAppKey,
            ruishiAppId
        )
    }


    /**
     * 初始化SIGMOB
     */
    fun initSigmobSdk() {
        // This is the same app-id lookup as initCsjGdtSdk, limited to the Sigmob pair, so Sigmob
        // can be started on its own through AdSdkInitializer.initSigmob.
        val appId = ConfigManager.getAppId()
        var sigmobAppId = ""
        var sigmobAppKey = ""
        when {
            appId == SystemEnum.WIFIMMQ.id -> {
                sigmobAppId = ResUtils.getString(R.string.wifimmq_sigmob_appid)
                sigmobAppKey=ResUtils.getString(R.string.wifimmq_sigmob_appkey)
            }
            appId == SystemEnum.MLBBGL.id -> {
                sigmobAppId = ResUtils.getString(R.string.mlbbgl_sigmob_appid)
                sigmobAppKey=ResUtils.getString(R.string.mlbbgl_sigmob_appkey)
            }
            appId == SystemEnum.WELSAVIK3D.id -> {
                sigmobAppId = ResUtils.getString(R.string.welsavik3d_sigmob_appid)
                sigmobAppKey=ResUtils.getString(R.string.welsavik3d_sigmob_appkey)
            }
            appId == SystemEnum.TTXXX.id -> {
                sigmobAppId = ResUtils.getString(R.string.ttxxx_sigmob_appid)
                sigmobAppKey=ResUtils.getString(R.string.ttxxx_sigmob_appkey)
            }
        }
        // Both the id and the key must be non-empty. If either is missing, Sigmob initialisation
        // is skipped entirely, and the caller gets no signal.
        if (TextUtils.isEmpty(sigmobAppId) || TextUtils.isEmpty(sigmobAppKey)) {
            return
        }
        //初始化SIGMOB
        AdSdkInitializer.initSigmob(sigmobAppId, sigmobAppKey)
    }
}
