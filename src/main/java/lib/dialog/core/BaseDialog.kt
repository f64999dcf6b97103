package lib.dialog.core

import android.app.Dialog
import android.content.Context
import android.view.View

/** A dialog whose views a [ConvertListener] binds once its layout is in place. */
open class BaseDialog(context: Context) : Dialog(context) {

    interface ConvertListener {
        fun bindView(dialog: BaseDialog)
    }

    fun getView(id: Int): View? = findViewById(id)
}
