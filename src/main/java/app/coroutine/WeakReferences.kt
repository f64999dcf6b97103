package app.coroutine

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** Resumes with the referent, or fails with [CancellationException] when it has already been collected. */
suspend fun <T> WeakReference<T>.awaitReference(): T = suspendCoroutine { continuation ->
    val value = get()
    if (value != null) {
        continuation.resume(value)
    } else {
        // On the JVM this is the type coroutines use for cancellation, so the caller is cancelled
        // rather than failed.
        continuation.resumeWithException(CancellationException())
    }
}

fun <T> T.weakReferenceOf(): WeakReference<T> = WeakReference(this)

/**
 * Unless something else holds the created value, it may be collected at once.
 */
fun <T> weakReferenceFrom(initializer: () -> T): WeakReference<T> = initializer().weakReferenceOf()
