/*
 * Award dialog completion listener whose complete callback does nothing.
 */
package com.zaltavia.module_findyr.fragment

import ad.dialog.AwardDialog

class CompleteListener : AwardDialog.CompleteListener {
    override fun complete() {

    }
}
