/*
 * Shows a connection-failed dialog for a named network. It has a close button, an action button, a
 * randomly built success-rate label and a feed ad slot. The close listener gets the dialog, while
 * the action listener also gets the context and the name. showGromoreExpress resizes the ad
 * container to screen width minus 70 dp, loads one feed ad, and hides the container on error or
 * shows it on success.
 */
package com.zaltavia.module_findyr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import ad.gromore.FeedAdLoader

object Wifi1ConnectFailDialog {

    /**
     * Suppresses the lint warning for the concatenated text set on tv_success_rate.
     */
    @SuppressLint("SetTextI18n")
    fun show(
            context: Context,
            name: String
    ) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_connect_fail, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_success_rate = view.findViewById<TextView>(R.id.tv_success_rate)
        val tv_gslj = view.findViewById<TextView>(R.id.tv_gslj)
        val fl_banner = view.findViewById<LinearLayout>(R.id.fl_banner)

        showGromoreExpress(context,fl_banner)
        //关闭弹框
        iv_close.setOnClickListener(Wifi1ConnectFailCloseListener(dialog))
        // Only this listener receives the network name, together with the context and the dialog.
        tv_gslj.setOnClickListener(Wifi1ConnectFailActionListener(dialog,context,name))

        // (80..90).random() includes both ends, so every showing picks a new number. For example,
        // 84 produces "成功率84.99%".
        tv_success_rate.text = "成功率" + (80..90).random() + ".99%"
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(-1, -2);
        dialog.show()
    }

    fun showGromoreExpress(context: Context, fl_banner: LinearLayout) {
        // For example, a 1080 px screen at density 3 gives 870 px, passed to the loader as 290 dp.
        var width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(70f)
        var layoutParams = fl_banner.getLayoutParams()
        layoutParams.width =  width
        fl_banner.setLayoutParams(layoutParams)

        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(width), 0f,
                object : FeedAdLoader.SingleFeedAdCallback {
                    override fun onError() {
                        // A failed load removes the empty ad slot from the layout.
                        fl_banner.visibility = View.GONE
                    }

                    override fun onSuccess(ad: TTFeedAd?) {
                        fl_banner.visibility = View.VISIBLE

                    }
                })
    }
}
