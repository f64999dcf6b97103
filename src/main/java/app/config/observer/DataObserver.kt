package app.config.observer

import android.util.Log
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The common observer of API calls: subclasses take the result in [onNext]; errors are logged
 * unless a subclass overrides [onError]. Callers hand the subscription to their view model
 * themselves (doOnSubscribe), so [viewModel] and [showLoading] are only accepted here.
 */
@Suppress("UNUSED_PARAMETER")
abstract class DataObserver<T>(viewModel: BaseViewModel<*>? = null, showLoading: Boolean = false) : Observer<T> {

    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        Log.e("DataObserver", e.message, e)
    }

    override fun onComplete() {}
}
