/*
 * Shows a logout confirmation dialog. Yes sends a signed logout request, and no or a tap outside
 * cancels the dialog. When the request delivers onNext, the stored token is removed, the dialog is
 * cancelled and ActivityStackManager handles logout, in that order.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils

import com.app.lib.core.navigation.ActivityStackManager
import app.config.observer.DataObserver

import okhttp3.MediaType
import okhttp3.RequestBody

object LogoutDialog {

    fun show( context: Context) {
        // A new CommonService proxy is created on each show and passed to the confirm listener.
        val service: CommonService =
            RetrofitManager.getInstance().getmRetrofit().create<CommonService>(CommonService::class.java)
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog: AlertDialog = builder.create()
        val dialogView: View = LayoutInflater.from(context).inflate(
            R.layout.dialog_logout, null
        )
        val tv_yes = dialogView.findViewById<View>(R.id.tv_yes) as TextView
        val tv_no = dialogView.findViewById<View>(R.id.tv_no) as TextView
        tv_yes.setOnClickListener(LogoutConfirmClickListener(service,dialog))
        tv_no.setOnClickListener(LogoutCancelClickListener(dialog))
        // Touching outside cancels the dialog, the same as pressing no.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(dialogView)
        val window: Window? = dialog.getWindow()
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Does the logout call on yes. The dialog stays open while the request is in flight.
     */
    private class LogoutConfirmClickListener(
        private val service: CommonService,
        private val dialog: AlertDialog
    ) :
        View.OnClickListener {
        @SuppressLint("CheckResult")
        override fun onClick(v: View) {
            val data: String? = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data!!)
            // Uses the same signing scheme as LoginViewModel2: the MD5 of the string with its
            // length appended.
            val sign: String = MD5Coder.encode(data + data.length)
            // The subscription is not kept, so nothing disposes it if the dialog or the screen
            // goes away first.
            service.logout(sign,body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : DataObserver<RespDTO<UserBaseInfoRsp>>() {
                    // The token is cleared only here. If no onNext arrives, the token stays and
                    // the dialog remains open.
                    override fun onNext(data: RespDTO<UserBaseInfoRsp>) {
                        SPUtils.getInstance("login_data_file").remove("key_token")
                        dialog.cancel()
                        ActivityStackManager.getInstance().onLogout()
                    }
                })
        }
    }

    /**
     * Closes the dialog without any request.
     */
    private class LogoutCancelClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.cancel()
        }
    }
}
