/*
 * Defines a view model that adds nothing to BaseViewModel2.
 */
package app.mine.viewmodel

import android.app.Application
import app.config.mvvm.viewmodel.BaseViewModel2

class SimpleViewModel(application: Application?) : BaseViewModel2(application) {
}
