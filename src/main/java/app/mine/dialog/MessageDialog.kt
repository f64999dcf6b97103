/*
 * Shows a reusable title-and-content confirmation dialog. Yes runs the caller's OnConfirmListener
 * and then cancels the dialog, and no only cancels it. Back and outside touches are both disabled,
 * so these two buttons are the only ways to close it.
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.module_mine.R

object MessageDialog {

        fun show(
            context: Context,
            title: String,
            content: String,
            listener: OnConfirmListener
        ){
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.AccountDialogStyle)
            val dialog: AlertDialog = builder.create()
            val dialogView: View = LayoutInflater.from(context).inflate(
                R.layout.dialog_cancel_recommend, null
            )
            val tv_yes = dialogView.findViewById<View>(R.id.tv_yes) as TextView
            val tv_no = dialogView.findViewById<View>(R.id.tv_no) as TextView
            val tvTitle = dialogView.findViewById<View>(R.id.tv_title) as TextView
            val tvContent = dialogView.findViewById<View>(R.id.tv_content) as TextView
            tvTitle.text = title
            tvContent.text = content
            // The listener runs before the dialog is cancelled. Anything the callback does happens
            // while the dialog is still showing.
            tv_yes.setOnClickListener(ConfirmClickListener(listener, dialog))
            tv_no.setOnClickListener(DialogCancelClickListener(dialog))
            // Combined with setCancelable(false), this leaves the two buttons as the only exits.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setView(dialogView)
            val window: Window? = dialog.getWindow()
            window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            dialog.show()
    }

    /**
     * Keeps the order of callback first, then cancel.
     */
    private class ConfirmClickListener(
        private val listener: OnConfirmListener,
        private val dialog: AlertDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            listener.onConfirm()
            dialog.cancel()
        }
    }

    /**
     * Implemented by callers to receive the yes click. It is called once for each tap on yes.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Cancels without calling the listener.
     */
    private class DialogCancelClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            dialog.cancel()
        }
    }
}
