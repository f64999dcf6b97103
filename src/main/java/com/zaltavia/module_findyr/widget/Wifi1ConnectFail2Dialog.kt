/*
 * Shows a connection-failed dialog with a close button, an other-way button and a feed ad slot.
 * Each button gets its own listener class that is handed the dialog. showGromoreExpress resizes
 * the ad container and loads one feed ad into it. The container is hidden if the load fails and
 * shown if it succeeds.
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

object Wifi1ConnectFail2Dialog {

    @SuppressLint("SetTextI18n")
    fun show(
            context: Context
    ) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_connect_fail2, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_other = view.findViewById<TextView>(R.id.tv_other)
        val fl_banner = view.findViewById<LinearLayout>(R.id.fl_banner)

        // The ad load starts before the dialog is shown, and its callbacks only change the
        // container's visibility.
        showGromoreExpress(context,fl_banner)
        //关闭弹框
        iv_close.setOnClickListener(Wifi1ConnectFail2CloseListener(dialog))
        //其他方式
        tv_other.setOnClickListener(Wifi1ConnectFail2OtherListener(dialog))

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(-1, -2);
        dialog.show()
    }

    fun showGromoreExpress(context: Context, fl_banner: LinearLayout) {
        // Width is screen width minus a 70 dp margin. For example, a 1080 px screen at density 3
        // gives 1080 − 210 = 870 px, which px2dp turns into 290 dp for the loader.
        var width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(70f)
        var layoutParams = fl_banner.getLayoutParams()
        // The container is set to that width first, so it matches the width requested from the ad
        // loader.
        layoutParams.width =  width
        fl_banner.setLayoutParams(layoutParams)

        FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(width), 0f,
                object : FeedAdLoader.SingleFeedAdCallback {
                    override fun onError() {
                        // When the ad fails, its empty slot is removed from the layout.
                        fl_banner.visibility = View.GONE
                    }

                    override fun onSuccess(ad: TTFeedAd?) {
                        fl_banner.visibility = View.VISIBLE

                    }
                })
    }
}
