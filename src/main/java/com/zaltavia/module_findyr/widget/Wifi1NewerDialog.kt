/*
 * Shows a non-cancellable dialog whose start image loads a rewarded video. If onReward reported a
 * reward by the time the ad closes, it stores true under "key_wifi1_newer" in SPUtils, closes
 * itself and opens Wifi1NewerAcquireDialog with the same WifiIndexData. Otherwise a toast asks the
 * user to finish the video, and this dialog stays open.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import adconfig.AdConfig
import ad.gromore.RewardVideoLoader
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

object Wifi1NewerDialog {

    fun show(context: Context, data: WifiIndexData) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_newer, null)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val ivStart = contentView.findViewById<ImageView>(R.id.iv_qiang)
        ivStart.setOnClickListener(object :View.OnClickListener {

            override fun onClick(v: View) {
                // Reset on each tap. Only onReward changes it and onAdClose reads it, so the
                // outcome depends on onReward arriving before the close.
                var reward = false
                LoadingDialog.show(context)
                RewardVideoLoader.loadRewardVideo(
                    context,
                    AdConfig.sigmobAppId,
                    object : RewardVideoLoader.RewardVideoListener {
                        override fun onError() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdSkip() {
                        }

                        // Unlike the acquire dialog, this one cancels itself only on a rewarded
                        // close, so the user can retry after an unrewarded view.
                        override fun onAdClose(ecpm: String) {
                            LoadingDialog.cancel()
                            if (reward) {
                                // The flag is written before the next dialog opens. The data is
                                // passed on unchanged, so the acquire dialog shows its withdrawal
                                // amount.
                                SPUtils.getInstance().put("key_wifi1_newer",true)
                                dialog.cancel()
                                Wifi1NewerAcquireDialog.show(context,data)
                            } else {
                                ToastUtil.showToast("请看完视频")
                            }
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()

                        }

                        override fun onReward(isReward: Boolean) {
                            reward = isReward
                        }

                        override fun onAdVideoBarClick() {
                        }
                    })
            }
        })
        // Close and a rewarded ad are the only ways out, since back presses and outside touches
        // are disabled below.
        ivClose.setOnClickListener { dialog.cancel() }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(contentView)
        dialog.getWindow()?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        dialog.show()
    }

}
