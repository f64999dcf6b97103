/*
 * Global RxJava error handler that discards every throwable it receives.
 */
package app.init

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable?) {
        // 忽略 RxJava 全局未处理的异常
    }

}
