/*
 * Shows a dialog that cannot be dismissed by the user, with the given name, and about one second
 * later requests a reward video through RewardVideoLoader. When that ad closes or reports an
 * error, this dialog is cancelled and Wifi1ConnectFailDialog is shown with the same context and
 * name. All other ad callbacks are empty. If neither of those two callbacks fires, nothing in this
 * code ever closes the dialog.
 */
package com.zaltavia.module_findyr.widget

import ad.gromore.RewardVideoLoader
import ad.gromore.RewardVideoLoader.RewardVideoListener
import adconfig.AdConfig
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_findyr.R

object Wifi1ConnectingDialog {
    fun show(context: Context,name:String) {
        val dialog = AlertDialog.Builder(context,R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_connecting, null)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val flBanner= view.findViewById<LinearLayout>(R.id.fl_banner)
        tvName.text=name

        // 一秒后加载激励视频，关闭或失败时显示连接失败对话框
        postDelayed(1000){
            // This listener is the only code here that closes the dialog, so a close and an error
            // both end the same way.
            RewardVideoLoader.loadRewardVideo(context,AdConfig.sigmobAppId, object :
                RewardVideoListener {
                override fun onAdShow() {

                }

                // The ecpm value is ignored. Closing the ad gives the same result as an error.
                override fun onAdClose(ecpm: String) {
                    dialog.cancel()
                    Wifi1ConnectFailDialog.show(context,name)
                }

                override fun onAdComplete() {

                }

                override fun onAdVideoBarClick() {

                }

                override fun onReward(isReward: Boolean) {

                }

                override fun onAdSkip() {

                }

                override fun onError() {
                    dialog.cancel()
                    Wifi1ConnectFailDialog.show(context,name)
                }

            })

        }

        // 窗口点击外边距不消失
        dialog.setCanceledOnTouchOutside(false)
        // 对话框不可取消
        dialog.setCancelable(false)
        dialog.setView(view)

        // The width fills the screen and the height wraps the inflated layout.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
