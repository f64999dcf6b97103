/*
 * Supplies Dispatchers.IO as the dispatcher that getIoDispatcher lazily caches and returns.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal object IoDispatcherFactory : () -> CoroutineDispatcher {
    override operator fun invoke(): CoroutineDispatcher = Dispatchers.IO
}
