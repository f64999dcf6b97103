/*
 * Shows a non-cancellable privacy and permission notice with the app name inserted into both intro
 * texts. It links to the user agreement and privacy policy pages and uses two toggling icons as an
 * agreement checkbox. Tapping agree dismisses the dialog and calls the caller's
 * clickListener.agree only while the unchecked icon is hidden, and tapping disagree exits the
 * whole app through ActivityStackManager.
 */
package com.zaltavia.module_findyr.widget

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.lib.core.navigation.ActivityStackManager
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.AppInfoUtils

/**
 * 系统权限提示
 */

object Wifi1PrivacyDialog {

    /**
     * Caller's callback, run right after the dialog is dismissed, and only when the user taps
     * agree with the checked icon showing.
     */
    interface clickListener{
        fun agree()
    }

    fun show(context: Context,listener:clickListener) {

        // Uses the framework android.app.AlertDialog rather than the AppCompat one used by the
        // other dialogs, with the same style.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_wifi_privacy, null)
        val tvName1 = contentView.findViewById<TextView>(R.id.tv_name1)
        val tvName2 = contentView.findViewById<TextView>(R.id.tv_name2)
        val ivWty = contentView.findViewById<ImageView>(R.id.iv_wty)
        val ivTy = contentView.findViewById<ImageView>(R.id.iv_ty)
        val tvPrivacy = contentView.findViewById<TextView>(R.id.tv_privacy)
        val tvUserAgreement = contentView.findViewById<TextView>(R.id.tv_user_agreement)
        val llAgree = contentView.findViewById<LinearLayout>(R.id.ll_agree)
        val tvDisagree = contentView.findViewById<TextView>(R.id.tv_disagree)

        tvName1.text = "我们依据最新的法律,向您说明【" + AppInfoUtils.getAppName() + "】的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款。"
        tvName2.text = "【" + AppInfoUtils.getAppName() + "】稍后将向您申请获取相关权限，在此，我们对一些重要权限的使用作出解释说明，请您仔细阅读并充分理解。"



        tvUserAgreement.setOnClickListener {
            // Both links open WebViewNewActivity in moduleMine through ARouter, passing the page
            // address as the "url" extra; the dialog is not dismissed.
            ARouter.getInstance().build("/moduleMine" + "/WebViewNewActivity").withString("url", "http://user.app.example/userAgreement").navigation()
        }
        tvPrivacy.setOnClickListener {
            ARouter.getInstance().build("/moduleMine" + "/WebViewNewActivity").withString("url", "http://user.app.example/privacyPolicy").navigation()
        }

        // Toggle between the unchecked and checked agreement icons
        ivWty.setOnClickListener {
            ivWty.visibility = View.GONE
            ivTy.visibility = View.VISIBLE
        }
        ivTy.setOnClickListener {
            ivWty.visibility = View.VISIBLE
            ivTy.visibility = View.GONE
        }
        llAgree.setOnClickListener {
            // Agreeing requires the unchecked icon to be hidden, i.e. the checked icon to be
            // showing; which icon shows first is set by the layout. Otherwise the tap does
            // nothing.
            if (ivWty.visibility != View.VISIBLE) {
                dialog.dismiss()
                listener.agree()
            }
        }
        tvDisagree.setOnClickListener{
            // Disagree does not dismiss the dialog first; it exits the app directly.
            ActivityStackManager.getInstance().exitApp()
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(contentView)
        dialog.getWindow()?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        dialog.show()
    }
}
