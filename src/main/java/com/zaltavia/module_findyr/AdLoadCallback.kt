/*
 * Supplies a full-screen video ad callback whose show, close and fail handlers all do nothing.
 */
package com.zaltavia.module_findyr

import ad.gromore.FullScreenVideoLoader

class AdLoadCallback : FullScreenVideoLoader.FullScreenVideoCallback {
    override fun onAdShow() {

    }

    override fun onClose() {
    }

    override fun onFail() {
    }
}
