/*
 * Shows a consent dialog that back presses and outside taps cannot dismiss. Two notice texts name
 * the app, and the dialog links to the user agreement and privacy policy pages through an ARouter
 * web view route. The agree or disagree choice is held only in the background drawables of two
 * image views. The agree row checks that state before calling the listener's agree and dismissing.
 * The disagree text calls ActivityStackManager's onLogout without closing the dialog itself.
 */
package com.zaltavia.module_findyr.widget

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.lib.core.navigation.ActivityStackManager
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil

object Wifi3PrivacyDialog {


  fun show(
    context: Context,
    listener: clickListener
  ) {
    val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle1).create()
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi_privacy, null)
    val tv_name1 = view.findViewById<TextView>(R.id.tv_name1)
    val tv_name2 = view.findViewById<TextView>(R.id.tv_name2)
    val iv_wty = view.findViewById<ImageView>(R.id.iv_wty)
    val iv_ty = view.findViewById<ImageView>(R.id.iv_ty)
    val tv_privacy = view.findViewById<TextView>(R.id.tv_privacy)
    val tv_user_agreement = view.findViewById<TextView>(R.id.tv_user_agreement)
    val ll_agree = view.findViewById<LinearLayout>(R.id.ll_agree)
    val tv_disagree = view.findViewById<TextView>(R.id.tv_disagree)

    tv_name1.text =
      "我们依据最新的法律,向您说明【${AppInfoUtils.getAppName()}】的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款。"
    tv_name2.text =
      "【${AppInfoUtils.getAppName()}】稍后将向您申请获取相关权限，在此，我们对一些重要权限的使用作出解释说明，请您仔细阅读并充分理解。"

    tv_user_agreement.setOnClickListener {
      // Both links use the same web view route and differ only in the url extra passed to it.
      ARouter.getInstance().build("/moduleMine/WebViewNewActivity")
        .withString("url", "http://user.appsite.example/userAgreement")
        .navigation()
    }

    tv_privacy.setOnClickListener {
      ARouter.getInstance().build("/moduleMine/WebViewNewActivity")
        .withString("url", "http://user.appsite.example/privacyPolicy")
        .navigation()
    }

    // The two images act as one toggle. Pressing iv_wty gives it bg_type_select_no, which the
    // agree check reads as not agreed. Pressing iv_ty gives iv_wty icon_check_mark_shape instead.
    iv_wty.setOnClickListener {
      iv_wty.setBackgroundResource(R.drawable.bg_type_select_no)
      iv_ty.setBackgroundResource(R.drawable.icon_check_mark_shape)
    }

    iv_ty.setOnClickListener {
      iv_wty.setBackgroundResource(R.drawable.icon_check_mark_shape)
      iv_ty.setBackgroundResource(R.drawable.icon_check_deep_marker_shape)
    }

    ll_agree.setOnClickListener {

      // Agreement is judged by comparing the background's constantState with that of a freshly
      // loaded bg_type_select_no. Any other background on iv_wty counts as agreed.
      if (iv_wty.background.constantState == iv_wty.resources.getDrawable(R.drawable.bg_type_select_no).constantState) {
        ToastUtil.showToast("请同意协议")
        return@setOnClickListener
      }

      // The listener is called before the dialog is cancelled, so agree runs while the dialog is
      // still showing.
      listener.agree()
      alertDialog.cancel()
    }

    tv_disagree.setOnClickListener {
      // Disagree does not cancel the dialog; what follows depends entirely on onLogout.
      ActivityStackManager.getInstance().onLogout()
    }

    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.setCancelable(false)
    alertDialog.setView(view)
    alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    alertDialog.show()
  }


  interface clickListener {
    fun agree()
  }
}
