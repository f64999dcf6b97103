/*
 * Shows a non-cancellable reward dialog that displays the withdrawal amount from a WifiIndexData
 * and, when the start row is tapped, loads a rewarded video through RewardVideoLoader. A local
 * flag records whether onReward reported a reward. When the ad closes, a rewarded view sends a
 * signed getWifiVideo request and shows the returned coins in an AwardDialog, while an unrewarded
 * view only shows a toast. LoadingDialog is shown before loading and cancelled on error, show,
 * completion or close.
 */
package com.zaltavia.module_findyr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import adconfig.AdConfig
import ad.dialog.AwardDialog
import ad.gromore.RewardVideoLoader
import app.config.observer.DataObserver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.frame.api.bean.WifiVideoData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

object Wifi1NewerAcquireDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, data: WifiIndexData) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_newer_acquire, null)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val tvAmount = contentView.findViewById<TextView>(R.id.tv_amount)
        val tvZjtx = contentView.findViewById<TextView>(R.id.tv_zjtx)
        val tvZq = contentView.findViewById<TextView>(R.id.tv_zq)
        val tvDz = contentView.findViewById<TextView>(R.id.tv_dz)
        val llStart = contentView.findViewById<LinearLayout>(R.id.ll_start)


        // The amount text is taken as-is from data. The other labels join fixed Chinese fragments
        // with ReplaceLetterUtils.replaceText lookups, so their final wording depends on that
        // utility.
        tvAmount.text = data.getWithdrawalAmount()
        tvZjtx.text = "直接" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tvZq.text = "开始" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        tvDz.text =
            ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x") + ReplaceLetterUtils.replaceText(
                "dk_d"
            ) + ReplaceLetterUtils.replaceText("dk_k") + " 实时" + ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText(
                "dz_z"
            )



        // Close only cancels this dialog. Back presses and outside touches are disabled below, so
        // this button and an ad close are the only ways out.
        ivClose.setOnClickListener { dialog.cancel() }
        llStart.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View) {
                // Created per click, so each tap starts with no reward. onReward sets it and
                // onAdClose reads it, so a reward reported after the close would not count.
                var reward = false
                LoadingDialog.show(context)
                RewardVideoLoader.loadRewardVideo(
                    context,
                    AdConfig.sigmobAppId,
                    object : RewardVideoLoader.RewardVideoListener {
                        // Hides the loader and tells the user the video failed to load; the dialog
                        // stays open, so the user can tap start again.
                        override fun onError() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdSkip() {
                        }

                        override fun onAdClose(ecpm: String) {
                            // The dialog is cancelled on every ad close, so a user who did not
                            // earn the reward loses this dialog and sees only the toast.
                            dialog.cancel()
                            LoadingDialog.cancel()
                            if (reward) {
                                // The ecpm string is parsed as a double and truncated, e.g. "12.7"
                                // becomes 12.
                                var cpmData = ecpm.toDouble().toInt()
                                // Sums the truncated ecpm, the user id, the app id parsed as an
                                // integer and 100; with ecpm 12, user id 5 and app id "3" this
                                // gives 120.
                                var time = cpmData + TokenManager.getUseID() + ConfigManager.getAppId().toInt() + 100
                                // Hashes the text ecpm + user id + app id + user id; with the same
                                // numbers the hashed input is "12535".
                                var products: String = MD5Coder.encode(
                                    ecpm.toDouble().toInt().toString() +
                                            TokenManager.getUseID().toString() + ConfigManager.getAppId() + TokenManager.getUseID().toString()
                                )
                                // The request carries two fixed 1 values, the truncated ecpm, the
                                // summed value and the hash, in that constructor order.
                                val answerAwardByGReq = AnswerAwardByGReq(1, 1, ecpm.toDouble().toInt(), time, products)
                                val body: String = RetrofitManager.getInstance().getParams(answerAwardByGReq)
                                // The body is serialized once and used both for the JSON request
                                // body and for the sign, so both describe the same text.
                                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
                                // The sign is the MD5 of the body text with its length appended,
                                // e.g. a 40-character body is hashed as the body followed by "40".
                                var sign: String = MD5Coder.encode(body + body.length)
                                // The two transformers apply RetrofitManager's scheduler and
                                // exception handling before DataObserver receives the result; only
                                // onNext is overridden here.
                                RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .getWifiVideo(sign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : DataObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                        override fun onNext(it: RespDTO<BusDataDTO<WifiVideoData>>) {

                                            // Shadows the outer data parameter. The coins shown
                                            // come from the response's busData, and the award
                                            // dialog's completion callback does nothing.
                                            var data = it.data
                                            AwardDialog.showAwardDialog(context, data.busData.getCoin(), true, object : AwardDialog.CompleteListener {
                                                    override fun complete() {
                                                    }
                                            })
                                        }
                                    })
                            } else {
                                ToastUtil.showToast("请看完视频")
                            }
                        }

                        override fun onReward(isReward: Boolean) {
                            reward = isReward
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdVideoBarClick() {
                        }
                    })
            }
        })
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(contentView)
        // Sets the window to full width and content height before the dialog is shown.
        dialog.getWindow()?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        dialog.show()
    }
}
