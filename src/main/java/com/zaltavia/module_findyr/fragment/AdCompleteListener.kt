/*
 * Award dialog completion callback whose complete() does nothing when called.
 */
package com.zaltavia.module_findyr.fragment

import ad.dialog.AwardDialog

class AdCompleteListener : AwardDialog.CompleteListener {
    override fun complete() {
    }
}
