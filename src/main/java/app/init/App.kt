package app.init

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils

/**
 * The Application: what every screen reads is set up here (the application context, ARouter);
 * the third-party SDKs start through [AppInitializer] once the privacy dialog has been accepted.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        seedRouteCache()
        ARouter.init(this)
        registerActivityLifecycleCallbacks(com.app.lib.core.navigation.ActivityStackManager.getInstance())
        // On the first launch SplashActivity.onPrivacyAgreed runs it after the dialog.
        if (SPUtils.getInstance().get("privacy_wifi_yes", 0L) != 0L) {
            AppInitializer.init()
        }
    }

    /**
     * Writes the class names of the generated route tables into ARouter's own cache
     * (SP_AROUTER_CACHE), which LogisticsCenter.init reads instead of scanning the dex files.
     */
    private fun seedRouteCache() {
        val names = HashSet<String>()
        for (module in arrayOf("app", "arouterapi")) {
            for (kind in arrayOf("Root", "Providers", "Interceptors")) {
                val name = "com.alibaba.android.arouter.routes.ARouter$$$kind$$$module"
                try {
                    Class.forName(name, false, javaClass.classLoader)
                    names.add(name)
                } catch (absent: ClassNotFoundException) {
                    // a module without interceptors has no Interceptors table
                }
            }
        }
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", names)
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
    }
}
