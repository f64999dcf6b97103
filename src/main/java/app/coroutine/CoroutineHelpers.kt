/*
 * Provides shortcuts for starting coroutines on the main thread or the IO dispatcher. Each can run
 * in a caller-given scope or, by default, in one shared background scope. The background scope, IO
 * dispatcher and logger are each built on first use by a lazy holder that calls a factory object,
 * and later calls return that same instance. The launch and async variants differ only in
 * dispatcher and in whether they start at once or with CoroutineStart.LAZY. The thread-checking
 * helpers run a Runnable inline when already on the right thread and switch threads only
 * otherwise.
 */
package app.coroutine

import android.os.Looper
import com.zaltavia.frame.common.extensions.LoggingHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each holder calls its factory only on first access. Lazy's default synchronized mode makes
 * concurrent first calls share one instance.
 */
private val loggerLazy = lazy(LoggerFactory)
private val backgroundScopeLazy = lazy(BackgroundScopeFactory)
private val ioDispatcherLazy = lazy(IoDispatcherFactory)

fun CoroutineScope.launchInScopeMain(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.Main, block = block)

/**
 * The job does not run its block until start or join is called on it.
 */
fun CoroutineScope.launchLazyInScopeMain(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.Main, CoroutineStart.LAZY, block = block)

/** Runs [runnable] on the IO dispatcher when called from the main thread, otherwise runs it directly. */
fun runOffMainThread(runnable: Runnable) {
    // The condition is true on the main thread. There the work is launched fire-and-forget, so the
    // caller returns before the runnable finishes.
    if (!isNotMainThread()) {
        launchOnIo { runnable.run() }
    } else {
        // This branch also covers threads with no Looper; the runnable runs synchronously on the
        // caller's thread.
        runnable.run()
    }
}

fun runBlockOffMainThread(block: () -> Unit) {
    runOffMainThread(Runnable { block() })
}

suspend fun runOnIoSuspending(runnable: Runnable) {
    withContext(getIoDispatcher()) { runnable.run() }
}

suspend fun <T> withIoContext(block: suspend CoroutineScope.() -> T): T =
    withContext(getIoDispatcher()) { block() }

suspend fun runOnMainSuspending(runnable: Runnable) {
    // Runs inline when already on main, skipping a dispatch; otherwise suspends until the main
    // dispatcher has run it.
    if (MainThread.isMainThread()) {
        runnable.run()
    } else {
        withContext(Dispatchers.Main) { runnable.run() }
    }
}

suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main) { block() }

/**
 * The default scope is global-based, so the coroutine is not cancelled with the caller's scope
 * unless one is passed.
 */
fun <T> asyncOnIo(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> T): Deferred<T> =
    scope.async(getIoDispatcher(), block = block)

fun <T> lazyAsyncOnIo(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> T): Deferred<T> =
    scope.async(getIoDispatcher(), CoroutineStart.LAZY, block)

fun <T> asyncOnMain(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> T): Deferred<T> =
    scope.async(Dispatchers.Main, block = block)

fun <T> lazyAsyncOnMain(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> T): Deferred<T> =
    scope.async(Dispatchers.Main, CoroutineStart.LAZY, block)

fun <T> CoroutineScope.asyncInScopeIo(asyncBlock: suspend CoroutineScope.() -> T): Deferred<T> =
    async(getIoDispatcher(), block = asyncBlock)

fun <T> CoroutineScope.lazyAsyncInScopeIo(asyncBlock: suspend CoroutineScope.() -> T): Deferred<T> =
    async(getIoDispatcher(), CoroutineStart.LAZY, asyncBlock)

fun <T> CoroutineScope.asyncInScopeMain(asyncBlock: suspend CoroutineScope.() -> T): Deferred<T> =
    async(Dispatchers.Main, block = asyncBlock)

fun <T> CoroutineScope.lazyAsyncInScopeMain(asyncBlock: suspend CoroutineScope.() -> T): Deferred<T> =
    async(Dispatchers.Main, CoroutineStart.LAZY, asyncBlock)

/**
 * Looper.myLooper() is null on a thread without a Looper, which differs from the main looper and
 * so counts as not main.
 */
fun isNotMainThread(): Boolean = Looper.myLooper() != Looper.getMainLooper()

fun launchOnIo(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(getIoDispatcher(), block = block)

fun launchLazyOnIo(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(getIoDispatcher(), CoroutineStart.LAZY, block)

fun launchOnMain(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(Dispatchers.Main, block = block)

fun launchLazyOnMain(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(Dispatchers.Main, CoroutineStart.LAZY, block)

fun CoroutineScope.launchInScopeIo(block: suspend CoroutineScope.() -> Unit): Job =
    launch(getIoDispatcher(), block = block)

fun CoroutineScope.launchLazyInScopeIo(block: suspend CoroutineScope.() -> Unit): Job =
    launch(getIoDispatcher(), CoroutineStart.LAZY, block = block)

/**
 * The first call builds the scope through BackgroundScopeFactory, which calls getLogger, so the
 * logger holder is initialized first.
 */
fun getBackgroundScope(): CoroutineScope = backgroundScopeLazy.value

fun getIoDispatcher(): CoroutineDispatcher = ioDispatcherLazy.value

fun getLogger(): LoggingHandler = loggerLazy.value
