/*
 * Initializes the app's SDKs and frameworks in a fixed order from init. The WebView data directory
 * suffix is set first because Android only accepts it before any WebView is used in the process.
 * Then it starts the X5 network service, loads the native library, and sets up networking, the
 * float window, the user manager and AutoSize screen adaptation. After that it starts the
 * asynchronous OAID lookup, the ad SDKs, and a global RxJava error handler.
 */
package app.init

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process

import com.tencent.smtt.sdk.WebView
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.common.helper.OaidNewHelper
import com.zaltavia.utils.Utils
import com.zaltavia.view.floatwindow.FloatWindow
import com.zaltavia.view.webview.X5NetService

import adconfig.AdConfig
import adconfig.AdRequestHelper
import adconfig.KsAdHelper

import app.user.UserManager

import io.reactivex.plugins.RxJavaPlugins

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig

/**
 * Application 初始化所有第三方 SDK
 */
object AppInitializer {

    /**
     * Finds this process by matching its pid against the running app processes. Returns null for a
     * null context, when no process matches, or when the lookup throws.
     */
    private fun getCurrentProcessName(context: Context?): String? {
        if (context == null) {
            return null
        }
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // If runningAppProcesses is null, iterating it throws, and the catch below turns that
            // into a null result.
            for (process in manager.runningAppProcesses) {
                if (process.pid == Process.myPid()) {
                    return process.processName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * From Android P, processes of one app may not share a WebView data directory. Each secondary
     * process, named unlike the package, gets its own suffix for both the X5 and the system
     * WebView; the main process keeps the default.
     */
    private fun setWebViewDataDirectorySuffix(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String? = getCurrentProcessName(context)
            if (processName != null && context.packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
                android.webkit.WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    fun init() {
        // Must run before anything below could create a WebView, or the suffix can no longer be
        // set.
        setWebViewDataDirectorySuffix(Utils.getAppContext())
        val intent = Intent(Utils.getApplication(), X5NetService::class.java)
        Utils.getApplication().startService(intent)
        // Loaded before the OAID lookup below.
        System.loadLibrary("msaoaidsec")
        // 网络框架
        RetrofitManager.init(Utils.getApplication())
        FloatWindow.init(Utils.getApplication())
        UserManager.getInstance(Utils.getApplication())
        // 今日头条适配框架
        AutoSize.initCompatMultiProcess(Utils.getApplication())
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .setOnAdaptListener(AutoSizeAdaptListener())
        // 获取OAID
        OaidNewHelper(OaidCallback).getDeviceIds(Utils.getAppContext(), true, true, true)
        AdConfig.initCsjGdtSdk()
        AdRequestHelper.initAds()
        KsAdHelper.initKsSdk()
        // Without a handler, RxJava 2 rethrows undeliverable errors and crashes the app; this
        // handler swallows them.
        RxJavaPlugins.setErrorHandler(IgnoreErrorConsumer)
    }

}
