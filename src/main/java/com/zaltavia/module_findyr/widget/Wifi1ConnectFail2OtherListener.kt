package com.zaltavia.module_findyr.widget

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * "其他方式" button of Wifi1ConnectFail2Dialog: closes it and opens the system Wi-Fi settings,
 * where the network can be joined another way.
 */
class Wifi1ConnectFail2OtherListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
        dialog.context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }
}
