/*
 * Award-dialog completion callback that ignores the complete() notification entirely.
 */
package com.zaltavia.module_findyr.fragment

import ad.dialog.AwardDialog

object EmptyAdCompleteListener : AwardDialog.CompleteListener {
    override fun complete() {

    }
}
