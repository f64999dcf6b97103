package com.zaltavia.module_findyr.widget

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * "高速连接" button of Wifi1ConnectFailDialog: closes it and tries the same network again
 * through Wifi1ConnectingGsDialog.
 */
class Wifi1ConnectFailActionListener(
    private val dialog: AlertDialog,
    private val context: Context,
    private val name: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
        Wifi1ConnectingGsDialog.show(context, name)
    }
}
