/*
 * Shows a dialog that back presses and outside taps cannot dismiss. As soon as it is built, it
 * stores today's date and a true flag in SPUtils, marking that it has been shown and on which day.
 * It then scans a cached ad configuration list and hides the close icon when the matching entry
 * carries a non-empty code, leaving the check row as the only way forward. Pressing the check row
 * plays a rewarded video. Whether the ad closes or fails to load, the dialog is dismissed and the
 * same activity route is opened, so the reward result never affects the outcome.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import adconfig.AdConfig
import ad.gromore.RewardVideoLoader
import app.config.router.ActivityNavigator
import app.ad.config.JsonUtils
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Calendar

object Wifi3NetQuestionDialog {


    fun show(context: Context) {
        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi3_net_question, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val ll_check = view.findViewById<LinearLayout>(R.id.ll_check)

        // These writes happen when the dialog is shown, before the user acts, so the day is
        // recorded even if the dialog is closed at once. getDate(0) yields today's date.
        SPUtils.getInstance().put("key_wifi3_net_question_day", getDate(0))
        SPUtils.getInstance().put("key_wifi3_net_question", true)

        val ad_gromore = SPUtils.getInstance().get("ad_gromore", "")
        // With an empty cache the close icon keeps whatever visibility the layout gives it. Only a
        // non-empty cache changes it.
        if (ad_gromore.isNotEmpty()) {
            var code = ""
            // The loop keeps overwriting code, so among several entries with type_id 5 the last
            // one wins. For example, codes "a" then "" leave code empty, and the icon is shown.
            JsonUtils.parseList(ad_gromore, AdGromoreConfigData.BusData::class.java)
                .forEach {
                    if (it.type_id == 5) {
                        code = it.code
                    }
                }
            if (code != "") {
                iv_close.visibility = View.GONE
            } else {
                iv_close.visibility = View.VISIBLE
            }
        }

        ll_check.setOnClickListener {
            LoadingDialog.show(context)
            RewardVideoLoader.loadRewardVideo(
                context,
                AdConfig.sigmobAppId,
                object : RewardVideoLoader.RewardVideoListener {
                    // The close and error callbacks both dismiss the dialog and open the same
                    // route, so the user moves on even without watching the ad.
                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        alertDialog.cancel()
                        ActivityNavigator.navigateTo("/moduleCoreFindyr/Wifi1AqjcActivity")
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
                        alertDialog.cancel()
                        ActivityNavigator.navigateTo("/moduleCoreFindyr/Wifi1AqjcActivity")
                    }

                    // The reward flag is ignored here, unlike the withdraw dialog, which requires
                    // it.
                    override fun onReward(isReward: Boolean) {
                    }

                })
        }

        iv_close.setOnClickListener {
            alertDialog.cancel()
        }

        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setView(view)
        alertDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        alertDialog.show()
    }

    /**
     * Adds day to the current calendar date and formats it as year.month.day without zero padding.
     * MONTH gets +1 because Calendar months start at 0, so the 5th of the third month ends in
     * ".3.5". Negative values roll back across month and year boundaries.
     */
    private fun getDate(day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, day)
        val mYear = calendar.get(Calendar.YEAR)
        val mMonth = calendar.get(Calendar.MONTH) + 1
        val mDay = calendar.get(Calendar.DAY_OF_MONTH)
        return "$mYear.$mMonth.$mDay"
    }
}
