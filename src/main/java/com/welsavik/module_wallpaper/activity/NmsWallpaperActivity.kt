/*
 * Shows the wallpaper home screen, without a toolbar, by adding a Wallpaper2HomeFragment into
 * frame_content.
 */
package com.welsavik.module_wallpaper.activity

import androidx.fragment.app.FragmentTransaction
import com.welsavik.module_wallpaper.fragment.Wallpaper2HomeFragment
import com.welsavik.module_wallpaper.fragment.WallpaperFragment
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R

class NmsWallpaperActivity : BaseActivity() {

    var fragmentTransaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_main
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
        // If the container already holds a fragment, such as one the FragmentManager restored
        // after recreation, the add is skipped so two copies are not stacked.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction?.add(R.id.frame_content, Wallpaper2HomeFragment.newInstance(),WallpaperFragment::class.java.canonicalName)?.commit()
    }

}
