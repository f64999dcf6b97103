/*
 * Shows a reward dialog that displays the passed amount and several labels, can fill a banner slot
 * with a feed ad, and reports back through CompleteListener. showAwardDialog inflates and wires
 * the view, then calls showBannerAd when ads are wanted. showBannerAd sizes the slot and asks
 * FeedAdLoader for an ad, and BannerCallback shows or hides the slot depending on the load result.
 * Only the close icon and the confirm button call complete().
 */
package ad.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ad.gromore.FeedAdLoader
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.module_ad.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils

object AwardDialog {
    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun showAwardDialog(context: Context, awardMoney: String, showAd: Boolean, listener: CompleteListener) {
        val dialog = AlertDialog.Builder(context, R.style.DialogStyle).create()

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_skin_acquire_award, null)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_banner = view.findViewById<LinearLayout>(R.id.fl_banner)

        val tv_jb = view.findViewById<TextView>(R.id.tv_jb)
        val tv_rz = view.findViewById<TextView>(R.id.tv_rz)
        val tv_jl = view.findViewById<TextView>(R.id.tv_jl)

        tv_amount.text = awardMoney

        // Each label is built by joining ReplaceLetterUtils.replaceText results for short keys,
        // with fixed text added in two of them.
        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        tv_rz.text =
            "已" + ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + ReplaceLetterUtils.replaceText(
                "ye_y"
            ) + ReplaceLetterUtils.replaceText("ye_e")
        tv_jl.text =
            ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取成功"

        // When showAd is false no ad is requested, and fl_banner keeps whatever visibility the
        // layout gives it.
        if (showAd) {
            showBannerAd(context, fl_banner)
        }

        // The close icon and the confirm button behave the same way. They act only when
        // DoubleClick.isFastClick() returns true, and then the listener is notified before the
        // dialog is cancelled.
        iv_close.setOnClickListener {
            if (DoubleClick.isFastClick()) {
                listener.complete()
                dialog.cancel()
            }
        }

        tv_confirm.setOnClickListener {
            if (DoubleClick.isFastClick()) {
                listener.complete()
                dialog.cancel()
            }
        }

        // Touching outside the dialog or pressing back also dismisses it. No cancel listener is
        // set, so those paths do not call complete().
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        val window = dialog.window
        // The dialog window spans the full width, and its height follows the content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    fun showBannerAd(context: Context, fl_banner: LinearLayout) {
        // The slot width is the screen width minus DensityUtils.dp2px(70f). For example, if
        // getScreenWidth returns 1080 and dp2px(70f) returns 210, the width is 870.
        val width: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(70f)
        // The params object is changed in place and then set back, which makes the view apply the
        // new width.
        var layoutParams: ViewGroup.LayoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams

        // The same width, converted back with px2dp, is the width handed to the feed loader.
        // BannerCallback gets the slot so it can react to the result.
        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(width), 0f, BannerCallback(fl_banner))
    }

    interface CompleteListener {
        fun complete()
    }

    /**
     * Only changes the slot's visibility: VISIBLE when an ad loads and GONE on error. The ad
     * object itself is not used here.
     */
    class BannerCallback : FeedAdLoader.SingleFeedAdCallback {
        val layout: LinearLayout

        constructor(lay : LinearLayout) {
            layout = lay
        }

        override fun onSuccess(ad: TTFeedAd?) {
            layout.visibility = View.VISIBLE
        }

        override fun onError() {
            layout.visibility = View.GONE
        }
    }
}
