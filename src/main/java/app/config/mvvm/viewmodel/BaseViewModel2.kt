package app.config.mvvm.viewmodel

import android.app.Application

/**
 * The base of the model layer (the M of BaseViewModel<M>): a model builds the API calls and
 * hands back their Observables.
 */
@Suppress("UNUSED_PARAMETER")
open class BaseViewModel2(application: Application?)
