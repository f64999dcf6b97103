/*
 * Builds the shared background scope from the global scope, a "background" coroutine name and the
 * context element from getLogger.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus

internal object BackgroundScopeFactory : () -> CoroutineScope {
    override operator fun invoke(): CoroutineScope =
        GlobalScope + CoroutineName("background") + getLogger();
}
