/*
 * Styles the splash screen according to the app id. setupLoadingView shows or hides the loading
 * overlay. For known ids it also sets the overlay's background image, text, text colour and
 * progress drawable. setSplashBackground sets the window's decor view background for four of those
 * ids. Images come either from remote URLs through GlideEngine or from bundled mipmaps through
 * Glide.
 */
package adconfig

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.picture.GlideEngine

object SplashViewHelper {

    /**
     * The overlay becomes visible only inside a matched branch, and the else branch hides it, so
     * callers may pass any id. Branches compare with String.equals in order and stop at the first
     * match.
     */
    fun setupLoadingView(
        context: Context,
        id: String,
        fl_loading: FrameLayout,
        iv_loading_bg: ImageView,
        tv_loading: TextView,
        progress: ProgressBar
    ) {
        when {
            // SCZH and YW render identically: the same remote image, white text and
            // update_progress4.
            id.equals(SystemEnum.SCZH.id) -> {
                fl_loading.visibility=View.VISIBLE
                GlideEngine.createGlideEngine().loadImage(context,"http://images.example/files/1221/9c7468113ea38ef892e9d66f.png",iv_loading_bg)
                tv_loading.text="正在加载资源..."
                tv_loading.setTextColor(Color.parseColor("#ffffff"))
                progress.progressDrawable=context.resources.getDrawable(R.drawable.update_progress4)
            }
            id.equals(SystemEnum.YW.id) -> {
                fl_loading.visibility=View.VISIBLE
                GlideEngine.createGlideEngine().loadImage(context,"http://images.example/files/1221/9c7468113ea38ef892e9d66f.png",iv_loading_bg)
                tv_loading.text="正在加载资源..."
                tv_loading.setTextColor(Color.parseColor("#ffffff"))
                progress.progressDrawable=context.resources.getDrawable(R.drawable.update_progress4)
            }
            // The next three ids use a bundled mipmap and dark text. WELSAVIK3D reuses the wifijsys
            // image and is the only branch with update_progress6.
            id.equals(SystemEnum.WIFIMMQ.id) -> {
                fl_loading.visibility=View.VISIBLE
                Glide.with(context).load(R.mipmap.wifimnq_main_icon_splash).into(iv_loading_bg)
                tv_loading.text="正在加载资源..."
                tv_loading.setTextColor(Color.parseColor("#0C0101"))
                progress.progressDrawable=context.resources.getDrawable(R.drawable.update_progress5)
            }
            id.equals(SystemEnum.MLBBGL.id) -> {
                fl_loading.visibility=View.VISIBLE
                Glide.with(context).load(R.mipmap.mlbbgl_main_icon_splash).into(iv_loading_bg)
                tv_loading.text="正在加载资源..."
                tv_loading.setTextColor(Color.parseColor("#0C0101"))
                progress.progressDrawable=context.resources.getDrawable(R.drawable.update_progress5)
            }
            id.equals(SystemEnum.WELSAVIK3D.id) -> {
                fl_loading.visibility=View.VISIBLE
                Glide.with(context).load(R.mipmap.wifijsys_main_icon_splash).into(iv_loading_bg)
                tv_loading.text="正在加载资源..."
                tv_loading.setTextColor(Color.parseColor("#0C0101"))
                progress.progressDrawable=context.resources.getDrawable(R.drawable.update_progress6)
            }
            // TTXXX mixes both styles. It loads a remote image like SCZH and YW, but uses the dark
            // text and update_progress5 of the mipmap branches.
            id.equals(SystemEnum.TTXXX.id) -> {
                fl_loading.visibility=View.VISIBLE
                GlideEngine.createGlideEngine().loadImage(context,"http://images.example/files/0229/55dd4dad26e570734d68332c.png",iv_loading_bg)
                tv_loading.text="正在加载资源..."
                tv_loading.setTextColor(Color.parseColor("#0C0101"))
                progress.progressDrawable=context.resources.getDrawable(R.drawable.update_progress5)
            }
            else -> {
                // Only the overlay's visibility changes here. The image, text and progress
                // drawable keep whatever they were set to before.
                fl_loading.visibility=View.GONE
            }
        }
    }

    /**
     * Only the four mipmap-style ids have a branch here. SCZH, YW and any other id fall through,
     * leaving the decor view background unchanged. TTXXX uses bwwifi_main_icon_splash here, while
     * setupLoadingView loads a remote image for it.
     */
    fun setSplashBackground(activity: FragmentActivity, id: String){
        when {
            id.equals(SystemEnum.WIFIMMQ.id) -> {
                activity.window.decorView.setBackgroundResource(R.mipmap.wifimnq_main_icon_splash)
            }
            id.equals(SystemEnum.MLBBGL.id) -> {
                activity.window.decorView.setBackgroundResource(R.mipmap.mlbbgl_main_icon_splash)
            }
            id.equals(SystemEnum.WELSAVIK3D.id) -> {
                activity.window.decorView.setBackgroundResource(R.mipmap.wifijsys_main_icon_splash)
            }
            id.equals(SystemEnum.TTXXX.id) -> {
                activity.window.decorView.setBackgroundResource(R.mipmap.bwwifi_main_icon_splash)
            }
        }
    }

}
