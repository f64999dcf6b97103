/*
 * Creates a new LoggingHandler per invocation; loggerLazy invokes it once and caches it.
 */
package app.coroutine

import com.zaltavia.frame.common.extensions.LoggingHandler

internal object LoggerFactory : () -> LoggingHandler {
    override operator fun invoke(): LoggingHandler = LoggingHandler()
}
