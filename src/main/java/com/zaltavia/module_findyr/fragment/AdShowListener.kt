/*
 * Implements the full-screen video ad callback with empty show, failure and close handlers, so all
 * loader events are ignored.
 */
package com.zaltavia.module_findyr.fragment

import ad.gromore.FullScreenVideoLoader

class AdShowListener(private val flag: Boolean) : FullScreenVideoLoader.FullScreenVideoCallback {
    override fun onAdShow() {
    }

    override fun onFail() {
    }

    override fun onClose() {

    }
}
