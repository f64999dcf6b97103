/*
 * Shows a bottom dialog that offers to set an image URL as the home screen wallpaper, the lock
 * screen wallpaper, or both. Each button dismisses the dialog and calls setWallpaperAsync with a
 * type code. That method downloads the bitmap on a new thread, then applies it through
 * WallpaperManager inside MainThread.runOnMain and shows a toast when it succeeds.
 */
package app.wallpaper.dialog

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zaltavia.utils.Utils
import app.coroutine.MainThread
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

class WallpaperDialog {

    /**
     * Type selects the target: 0 calls the flagless setBitmap, 1 passes FLAG_SYSTEM and 2 passes
     * FLAG_LOCK. On API 24 and up, any other value sets nothing but still shows the toast.
     */
    private fun setWallpaperAsync(url: String, type: Int) {
        try {
            // The blocking BitmapUtils.getBitMap call runs on its own thread, not the caller's.
            Thread {
                val bitmap = BitmapUtils.getBitMap(url)
                MainThread.runOnMain {
                    // A null bitmap ends the callback early, so no wallpaper is set and no toast
                    // appears.
                    if (bitmap == null) return@runOnMain
                    try {
                        val instance = WallpaperManager.getInstance(Utils.getAppContext())
                        // The flag overload of setBitmap exists only from API 24 (N). Older
                        // versions always get the flagless call, whatever the type.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            when (type) {
                                0 -> instance.setBitmap(bitmap)
                                1 -> instance.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                                2 -> instance.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                            }
                        } else {
                            instance.setBitmap(bitmap)
                        }
                        ToastUtil.showToast("设置成功")
                    } catch (ex: Exception) {

                    }
                }
            }.start()
        } catch (ex: Exception) {

        }
    }

    /**
     * 底部的弹窗
     */
    fun showSettingDialog(context: Context, url: String) {
        AnyLayer.dialog(context)
                .contentView(R.layout.wallpaper_dialog_setting)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(0.05f)
                .animStyle(DialogLayer.AnimStyle.BOTTOM)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .cancelableOnClickKeyBack(true)
                .bindData(Layer.DataBinder { dialog ->
                    val tvSettingDesk = dialog.getView<TextView>(R.id.tv_setting_desk)
                    val tvSettingScreen = dialog.getView<TextView>(R.id.tv_setting_screen)
                    val tvMeanWhile = dialog.getView<TextView>(R.id.tv_meanwhile)
                    val tvCancel = dialog.getView<TextView>(R.id.tv_cancel)
                    // Below API 24 the separate home and lock choices cannot be applied, so they
                    // are hidden and the remaining button is relabelled.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        tvSettingDesk.visibility = View.GONE
                        tvSettingScreen.visibility = View.GONE
                        tvMeanWhile.text = "设为壁纸"
                    }
                    // Home maps to type 1 and lock (the next listener) to type 2. The dialog
                    // closes at once while the download continues.
                    tvSettingDesk.setOnClickListener {
                        setWallpaperAsync(url, 1)
                        dialog.dismiss()
                    }
                    tvSettingScreen.setOnClickListener {
                        setWallpaperAsync(url, 2)
                        dialog.dismiss()
                    }
                    tvMeanWhile.setOnClickListener {
                        setWallpaperAsync(url, 0)
                        dialog.dismiss()
                    }
                    tvCancel.setOnClickListener { dialog.dismiss() }
                })
                .show()
    }

}
