/*
 * Supplies one shared factory that builds the login view model, wiring in a LoginViewModel2 made
 * from the same Application. getInstance uses double-checked locking on a volatile field, so the
 * first caller's Application is kept and later arguments are ignored. resetInstance clears the
 * field so the next call builds a fresh factory.
 */
package com.zaltavia.module_login.mvvm.factory

import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel

import app.login.viewmodel.LoginViewModel2

class LoginModelFactory private constructor(
    private val application: Application
) :
    ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile
        private var instance: LoginModelFactory? = null
        fun getInstance(application: Application): LoginModelFactory? {
            if (instance == null) {
                synchronized(LoginModelFactory::class.java) {
                    if (instance == null) {
                        instance = LoginModelFactory(application)
                    }
                }
            }
            return instance
        }

        @VisibleForTesting
        fun resetInstance() {
            instance=null
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The isAssignableFrom check means a request for LoginViewModel, or for any supertype of
        // it such as ViewModel, gets a new LoginViewModel. Any other class falls through to the
        // exception.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(
                application,
                LoginViewModel2(application)
            ) as T
        }
        throw  IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
