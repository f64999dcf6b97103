/*
 * Completion listener for AwardDialog that ignores the completion event and does nothing when
 * called.
 */
package com.zaltavia.module_findyr.fragment

import ad.dialog.AwardDialog

/**
 * 极简的广告完成监听器
 */
class MainAdCompleteCallback : AwardDialog.CompleteListener {
    override fun complete() {
        // 不需要任何处理
    }
}
