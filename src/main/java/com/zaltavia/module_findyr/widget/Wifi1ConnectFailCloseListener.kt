/*
 * Closes the failure dialog and nothing more, so no high-speed retry starts.
 */
package com.zaltavia.module_findyr.widget

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Close icon of Wifi1ConnectFailDialog.
 */
class Wifi1ConnectFailCloseListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
