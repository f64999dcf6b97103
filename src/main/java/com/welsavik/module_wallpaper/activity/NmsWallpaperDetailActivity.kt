/*
 * Shows one wallpaper full screen from a string passed under the "obj" extra, and lets the user go
 * back or open the setting dialog for it. initData stores the string and loads it into iv_bg. The
 * click handlers set up in initListener reuse that stored value, so the dialog gets the same
 * source that is displayed.
 */
package com.welsavik.module_wallpaper.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import app.wallpaper.dialog.WallpaperDialog
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine

@Route(name = "壁纸详情", path = "/moduleWallpaper/WallpaperDetailActivity")
class NmsWallpaperDetailActivity : BaseActivity() {

    /**
     * 传入的壁纸资源
     */
    private var wallpaperUrl : String = ""

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_detail
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this,false)
        wallpaperUrl = intent.extras?.getSerializable("obj") as String
        GlideEngine.createGlideEngine().loadBitmap(this, wallpaperUrl, findViewById<ImageView>(R.id.iv_bg))
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_setting_wallpaper).setOnClickListener {
            // This passes the stored field, so it relies on initData having filled it before the
            // button is tapped.
            WallpaperDialog().showSettingDialog(this, wallpaperUrl)
        }
        // Tapping the picture toggles the back button and the "set wallpaper" button together
        findViewById<ImageView>(R.id.iv_bg).setOnClickListener {
            // The two views only change when they are in the same state; if one is visible and the
            // other gone, a tap leaves both as they are.
            if (findViewById<ImageView>(R.id.iv_back).visibility == View.GONE && findViewById<TextView>(R.id.tv_setting_wallpaper).visibility == View.GONE) {
                findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_setting_wallpaper).visibility = View.VISIBLE
            } else if (findViewById<ImageView>(R.id.iv_back).visibility == View.VISIBLE && findViewById<TextView>(R.id.tv_setting_wallpaper).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
                findViewById<TextView>(R.id.tv_setting_wallpaper).visibility = View.GONE
            }
        }
    }

}
