package com.zaltavia.module_findyr.widget

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Cancel button of Wifi1ConnectDialog: closes the dialog, then tells the listener.
 */
class Wifi1ConnectCancelListener(
    private val listener: Wifi1ConnectDialog.ClickListener,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
        listener.cancel()
    }
}
