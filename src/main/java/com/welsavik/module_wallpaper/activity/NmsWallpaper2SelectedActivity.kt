/*
 * Hosts a Wallpaper2SelectedFragment, built from the "obj" string extra, inside frame_content, and
 * initData makes the status bar transparent. The fragment is added under its canonical class name
 * as tag. The lookup in initView finds that tag again after recreation, so a second copy is not
 * stacked.
 */
package com.welsavik.module_wallpaper.activity

import androidx.fragment.app.FragmentTransaction
import com.welsavik.module_wallpaper.fragment.Wallpaper2SelectedFragment
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.StatusBarUtils

class NmsWallpaper2SelectedActivity : BaseActivity() {

    var fragmentTransaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_main
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this,false)
    }

    override fun initView() {
        var cateLocation = intent.getStringExtra("obj")
        if (supportFragmentManager.findFragmentByTag(Wallpaper2SelectedFragment::class.java.canonicalName) != null) return
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction?.add(R.id.frame_content,
            Wallpaper2SelectedFragment.newInstanceWithCategory(cateLocation.toString()),Wallpaper2SelectedFragment::class.java.canonicalName)?.commit()
    }

}
