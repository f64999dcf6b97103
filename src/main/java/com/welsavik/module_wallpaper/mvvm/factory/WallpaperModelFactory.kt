/*
 * Builds WallpaperViewModel instances for ViewModelProvider, each with a new WallpaperViewModel2
 * made from the same Application. One factory is kept for the whole process: getInstance uses
 * double-checked locking on the class object with a @Volatile field, so threads calling at the
 * same time share one instance. After that, the Application passed to later calls is ignored.
 */
package com.welsavik.module_wallpaper.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.wallpaper.viewmodel.WallpaperViewModel2
import com.welsavik.module_wallpaper.mvvm.viewmodel.WallpaperViewModel

class WallpaperModelFactory private constructor(private val application: Application) :
        ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts WallpaperViewModel or any supertype of it; every other class ends in the
        // exception below.
        if (modelClass.isAssignableFrom(WallpaperViewModel::class.java)) {
            return WallpaperViewModel(application, WallpaperViewModel2(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: WallpaperModelFactory? = null

        fun getInstance(application: Application): WallpaperModelFactory? {
            if (INSTANCE == null) {
                synchronized(WallpaperModelFactory::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = WallpaperModelFactory(application)
                    }
                }
            }
            return INSTANCE
        }

        @VisibleForTesting
        fun clearInstance() {
            // The next getInstance call then builds a fresh factory with the Application it is
            // given.
            this.INSTANCE = null
        }
    }
}
