package app.config.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens screens by their ARouter path. A value handed along travels as the extra "obj",
 * which is what every receiving screen reads.
 */
object ActivityNavigator {

    @JvmStatic
    fun navigate(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    @JvmStatic
    fun navigate(path: String, value: Int) {
        ARouter.getInstance().build(path).withInt("obj", value).navigation()
    }

    @JvmStatic
    fun navigateWithType(path: String, type: Int) = navigate(path, type)

    @JvmStatic
    fun navigateTo(path: String) = navigate(path)

    @JvmStatic
    fun navigateToWithType(path: String, type: Int) = navigate(path, type)

    @JvmStatic
    fun navigateWithParam(path: String, param: String?) {
        ARouter.getInstance().build(path).withString("obj", param).navigation()
    }

    @JvmStatic
    fun navigation(path: String) = navigate(path)

    @JvmStatic
    fun navigation(path: String, bundle: Bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation()
    }

    /** Opens [clazz] directly with [obj] as its "obj" extra. */
    @JvmStatic
    fun start(context: Context, clazz: Class<*>, obj: String) {
        context.startActivity(Intent(context, clazz).putExtra("obj", obj))
    }

    @JvmStatic
    fun jump(context: Context, clazz: Class<*>, obj: String) = start(context, clazz, obj)
}
