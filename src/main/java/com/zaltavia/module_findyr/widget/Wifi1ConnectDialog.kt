/*
 * Shows a password dialog for one scanned Wi-Fi network and connects to it. A text watcher keeps
 * the password length in a local variable, and confirm refuses to connect while that length is
 * zero. Otherwise the WifiUtils library connects with the SSID, BSSID and typed password, using a
 * 10000 ms timeout. On success the dialog closes, EventMessage 17021 is posted on EventBus and
 * listener.click() runs. On failure the dialog stays open, the error code is logged, and the app's
 * own WifiUtils.openWifi is called. Two classes named WifiUtils are used: the imported one is the
 * app's, and the library one is written out in full.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.net.wifi.ScanResult
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.config.event.EventMessage
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.WifiUtils
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener
import org.greenrobot.eventbus.EventBus

object Wifi1ConnectDialog {

    interface ClickListener {
        fun click()
        fun cancel()
    }

    fun show(
        context: Context,
        scanResult: ScanResult,
        listener: ClickListener
    ) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_connect, null)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val et = view.findViewById<EditText>(R.id.et)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        // The title shows the network name taken from the scan result.
        tv_title.text = scanResult.SSID
        // Holds the current password length and is captured by both listeners. It stays 0 until
        // the user types, so an untouched field is rejected; typing "abc" sets it to 3.
        var et_passward=0
        et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                 et_passward = s.length
            }
        })

        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only emptiness is checked; any length from 1 up is sent to the connect call.
                if (et_passward == 0) {
                    ToastUtil.showToast("密码不能为空")
                } else {


                //连接网络
                    com.thanosfisherman.wifiutils.WifiUtils.withContext(context)
                    .connectWith(
                            scanResult.SSID,
                            scanResult.BSSID,
                            et.text.toString()
                    )
                    .setTimeout(10000)
                    .onConnectionResult(object : ConnectionSuccessListener {
                        // The dialog is not closed here, so the user can correct the password and
                        // tap confirm again.
                        override fun failed(errorCode: ConnectionErrorCode) {
                            ToastUtil.showToast("连接失败")
                            Log.e("XXXXXXXXXX",errorCode.toString())
                            WifiUtils.openWifi(context)
                        }
                        // Closing before notifying means the listener runs after the dialog is
                        // already dismissed.
                        override fun success() {
                            ToastUtil.showToast("连接成功")
                            dialog.cancel()
                            EventBus.getDefault().post(EventMessage<Any>(17021))
                            listener.click()
                        }
                    }).start()
            }
        }})
        // Cancel goes to a separate listener class that receives both the caller's listener and
        // the dialog.
        tv_cancel.setOnClickListener(Wifi1ConnectCancelListener(listener,dialog))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        // The dialog takes the full width and wraps its content in height.
        dialog.window?.setLayout(-1, -2);
        dialog.show()
    }

}
