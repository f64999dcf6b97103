/*
 * Singleton ViewModel factory that builds the two home view models, each paired with its own API
 * view model. Callers obtain it through getOrCreate, and create picks a view model by class.
 */
package com.zaltavia.module_findyr.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbViewModel

import app.viewmodel.ApiViewModel
import app.viewmodel.ApiViewModel2

class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    /**
     * isAssignableFrom passes for HomeViewModel or any supertype, so asking for ViewModel itself
     * returns a HomeViewModel. Unknown classes throw.
     */
    override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, ApiViewModel(application)) as T
        } else if (modelClass.isAssignableFrom(HomeZbViewModel::class.java)) {
            return HomeZbViewModel(application, ApiViewModel2(application)) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

    companion object {
        /**
         * Volatile so the unlocked first read sees an instance fully built by another thread.
         */
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: HomeModelFactory? = null

        @VisibleForTesting
        fun reset() {
            // The next getOrCreate then builds a fresh factory.
            instance = null
        }

        /**
         * Double-checked locking: the first Application passed is kept, and later arguments are
         * ignored until reset.
         */
        fun getOrCreate(application: Application): HomeModelFactory? {
            if (instance == null) {
                synchronized(HomeModelFactory::class.java) {
                    if (instance == null) {
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }
    }
}
