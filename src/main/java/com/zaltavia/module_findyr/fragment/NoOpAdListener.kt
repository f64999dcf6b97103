/*
 * Full-screen video callback whose fail, show and close hooks all do nothing.
 */
package com.zaltavia.module_findyr.fragment

import ad.gromore.FullScreenVideoLoader

class NoOpAdListener(private val flag :Boolean) : FullScreenVideoLoader.FullScreenVideoCallback {
    override fun onFail() {

    }

    override fun onAdShow() {

    }

    override fun onClose() {

    }
}
