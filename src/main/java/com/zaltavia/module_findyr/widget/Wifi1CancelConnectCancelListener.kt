package com.zaltavia.module_findyr.widget

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Cancel button of Wifi1CancelConnectDialog: closes the dialog, then tells the listener.
 */
class Wifi1CancelConnectCancelListener(
    private val listener: Wifi1CancelConnectDialog.ClickListener,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
        listener.cancel()
    }
}
