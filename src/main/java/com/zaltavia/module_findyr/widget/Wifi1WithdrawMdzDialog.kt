/*
 * Shows a full-width dialog that back presses and outside taps cannot dismiss. It displays the
 * balance with two decimals and offers three ways out: a withdraw link, an amount row that opens
 * the income detail screen, and a continue row that plays a rewarded video. On the continue path a
 * loading indicator appears while the ad loads, and the ad's reward callback is recorded. The
 * dialog closes and the ad's ecpm string goes to the caller's ClickListener only when the ad
 * closes after a reward. All other paths just cancel the dialog or show a toast.
 */
package com.zaltavia.module_findyr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import adconfig.AdConfig
import ad.gromore.RewardVideoLoader
import app.config.router.ActivityNavigator
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

object Wifi1WithdrawMdzDialog {


  @SuppressLint("SetTextI18n")
  fun show(
    context: Context,
    data: WifiIndexData,
    listener: ClickListener
  ) {
    val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_withdraw_mdz, null)
    val iv_close = view.findViewById<ImageView>(R.id.iv_close)
    val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
    val tv_withdraw = view.findViewById<TextView>(R.id.tv_withdraw)
    val ll_amount = view.findViewById<LinearLayout>(R.id.ll_amount)
    val ll_continue = view.findViewById<LinearLayout>(R.id.ll_continue)
    val tv_zq = view.findViewById<TextView>(R.id.tv_zq)


    tv_amount.text = ArithUtils.formatTwo(data.balance)
    // The label is built from two replaceText lookups between a fixed prefix and suffix, so its
    // visible wording depends on that utility's mapping.
    tv_withdraw.text =
      "去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")} >"
    tv_zq.text =
      "继续${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"

    tv_withdraw.setOnClickListener {
      alertDialog.cancel()
      ActivityNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }

    ll_amount.setOnClickListener {
      alertDialog.cancel()
      ActivityNavigator.navigateToWithType("/moduleMine/IncomingDetailActivity", 0)
    }

    ll_continue.setOnClickListener {
      // Each press of the continue row creates its own flag for its own ad load. onReward sets it
      // and onAdClose reads it, so a reward from an earlier attempt cannot carry over to a later
      // one.
      var reward = false
      LoadingDialog.show(context)
      RewardVideoLoader.loadRewardVideo(
        context,
        AdConfig.sigmobAppId,
        object : RewardVideoLoader.RewardVideoListener {
          override fun onAdClose(ecpm: String) {
            // The loading indicator is cleared in the close, complete, show and error callbacks,
            // whichever comes first. Skip and bar-click leave it as it is.
            LoadingDialog.cancel()
            // Closing without a true reward keeps this dialog open and only shows a toast, so the
            // user can press continue again.
            if (reward) {
              alertDialog.cancel()
              listener.click(ecpm)
            } else {
              ToastUtil.showToast("请看完视频")
            }
          }

          override fun onAdComplete() {
            LoadingDialog.cancel()
          }

          override fun onAdShow() {
            LoadingDialog.cancel()
          }

          override fun onAdSkip() {
          }

          override fun onAdVideoBarClick() {
          }

          override fun onError() {
            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
          }

          override fun onReward(isReward: Boolean) {
            reward = isReward
          }

        })
    }

    iv_close.setOnClickListener {
      alertDialog.cancel()
    }

    // With back and outside taps disabled, only the close icon, the two navigation views or a
    // rewarded close can dismiss the dialog.
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.setCancelable(false)
    alertDialog.setView(view)
    alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    alertDialog.show()
  }


  /**
   * Called only in the rewarded-close case, with the ecpm string exactly as the ad loader passed
   * it.
   */
  interface ClickListener {
    fun click(ecpm: String)
  }
}
