package app.module.common.base.dialog

import android.app.Activity
import com.zaltavia.module_findyr.widget.Wifi1PrivacyDialog

/** The first-launch privacy dialog: agreeing runs [onAgree], disagreeing leaves the app. */
object PrivacyDialogHelper {
    fun showPrivacyDialog(activity: Activity, onAgree: Runnable) {
        Wifi1PrivacyDialog.show(activity, object : Wifi1PrivacyDialog.clickListener {
            override fun agree() = onAgree.run()
        })
    }
}
