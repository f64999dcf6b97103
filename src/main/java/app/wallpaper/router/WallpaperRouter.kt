/*
 * Registers with ARouter under the @Route path, so other modules can get the wallpaper fragment
 * through ModuleProvider. init is empty, and every createFragment call delegates to
 * WallpaperFragment.newInstance.
 */
package app.wallpaper.router

import android.content.Context
import androidx.fragment.app.Fragment
import com.app.module.provider.FragmentProvider as ModuleProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.welsavik.module_wallpaper.fragment.WallpaperFragment

/**
 * 配置辅助类，用于模块化后各个子module及app中快速获取到子module的fragment对象
 */
@Route(path = "/moduleWallpaper/WallpaperFragment", name = "壁纸")
class WallpaperRouter : ModuleProvider {
    override fun init(context: Context) {

    }

    override fun createFragment(): Fragment {
        return WallpaperFragment.newInstance()
    }
}
