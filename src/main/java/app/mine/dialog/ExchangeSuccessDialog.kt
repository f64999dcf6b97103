/*
 * Shows an exchange-success AlertDialog inflated from a layout. It fills in the money amount and
 * the coin count and builds a label from ReplaceLetterUtils lookups. The close icon dismisses the
 * dialog. Touching outside does not close it, while back still can, because setCancelable is left
 * at its default.
 */
package app.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils

object ExchangeSuccessDialog {

    @SuppressLint("SetTextI18n")
    fun show(
        context: Context,
        amount: Double,
        coin_num: Int
    ){
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog: AlertDialog = builder.create()
        val dialogView: View = LayoutInflater.from(context).inflate(
            R.layout.dialog_exchange_coin_success,
            null
        )
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
        val tv_exchange_balance: TextView = dialogView.findViewById(R.id.tv_exchange_balance)
        val tv_exchange_coins: TextView = dialogView.findViewById(R.id.tv_exchange_coins)
        val fl_bottom: FrameLayout = dialogView.findViewById(R.id.fl_container)
        val tvJbDh = dialogView.findViewById<TextView>(R.id.tv_jb)

        // The amount is a Double, so its string form always has a decimal part. For example, 5.0
        // shows as "+5.0元" and 2.5 shows as "+2.5元".
        tv_exchange_balance.text = "+${amount}元"
        tv_exchange_coins.text = coin_num.toString() + ""
        // Joins four looked-up pieces, two before a space and two after it, then adds "成功". Any
        // change to the keys changes the text shown.
        tvJbDh.text = ReplaceLetterUtils.replaceText("jb_j") +
                ReplaceLetterUtils.replaceText(
                    "jb_b"
                ) + " " + ReplaceLetterUtils.replaceText("dh_d") +
                ReplaceLetterUtils.replaceText(
                    "dh_h"
                ) + "成功"

        ivClose.setOnClickListener(DismissClickListener(dialog))

        dialog.setCanceledOnTouchOutside(false)
        // The inflated view becomes the dialog content, and the window is stretched to full width
        // with wrapped height before showing.
        dialog.setView(dialogView)
        val window: Window? = dialog.getWindow()
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Holds the dialog so that a tap on the close icon dismisses it.
     */
    private class DismissClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }
}
