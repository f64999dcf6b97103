/*
 * Shows a dialog that offers to disconnect from the current Wi-Fi network. Confirm first requests
 * the Wi-Fi state permissions through RxPermissions, then asks the WifiUtils library to
 * disconnect. On success the dialog closes, an EventMessage with code 17021 goes out on the
 * default EventBus, and listener.click() runs. On denial or failure only a toast appears and the
 * dialog stays open. Cancel is handled by Wifi1CancelConnectCancelListener, which receives the
 * listener and the dialog.
 */
package com.zaltavia.module_findyr.widget

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.config.event.EventMessage
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.thanosfisherman.wifiutils.WifiUtils
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener
import org.greenrobot.eventbus.EventBus
import io.reactivex.functions.Consumer

object Wifi1CancelConnectDialog {

    interface ClickListener {
        fun click()
        fun cancel()
    }

    fun show(
        context: Context, listener: ClickListener
    ) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_cancel_connect, null)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        tv_confirm.setOnClickListener {
            // The context must be a FragmentActivity; any other context throws a
            // ClassCastException when confirm is tapped.
            val permissionHelper = RxPermissions(context as FragmentActivity)
            permissionHelper.request(*permissionsGroup)
                   .subscribe(object : Consumer<Boolean> {

                        override fun accept(aBoolean: Boolean?) {
                            // RxPermissions emits true only when every requested permission is
                            // granted.
                            if (aBoolean!!) {
                                WifiUtils.withContext(context).disconnect(object : DisconnectionSuccessListener {
                                    override fun failed(errorCode: DisconnectionErrorCode) {
                                        ToastUtil.showToast("取消失败")
                                    }
                                    override fun success() {
                                        dialog.cancel()
                                        // This is the same event code that Wifi1ConnectDialog
                                        // posts after a successful connect.
                                        EventBus.getDefault().post(EventMessage<Any>(17021))
                                        listener.click()
                                    }

                                })
                            } else {
                                ToastUtil.showToast("请授予权限")
                            }
                        }
                    })
        }
        tv_cancel.setOnClickListener(Wifi1CancelConnectCancelListener(listener,dialog))

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog fills the width and fits its
        // content in height.
        dialog.window?.setLayout(-1, -2);
        dialog.show()
    }
    /**
     * Spread into request(); both permissions must be granted before a disconnect is tried.
     */
    private val permissionsGroup =
            arrayOf(
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE
               )
}
