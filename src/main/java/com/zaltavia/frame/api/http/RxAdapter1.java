/*
 * Builds RxJava 2 transformers for compose(): one subscribes on the io scheduler and observes on
 * the Android main thread, one ends the stream at ActivityEvent.DESTROY, and one checks each
 * item's response code and raises a ResponseThrowable on failure. Unlike RxAdapter, a failed code
 * here is turned into an error without showing any toast, so the caller must report it to the
 * user.
 */
package com.zaltavia.frame.api.http;

import com.zaltavia.frame.api.dto.E_C_RespDTO;
import com.zaltavia.frame.api.dto.RespDTO;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxAdapter1 {
    public RxAdapter1() {
    }

    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        // Disposal also runs on io, and observeOn is placed last so that all downstream work runs
        // on the main thread.
        return observable -> observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> LifecycleTransformer<T> bindUntilEvent(@NonNull LifecycleProvider context) {
        if (context == null) {
            throw new IllegalArgumentException("context not the LifecycleProvider type");
        } else {
            return context.bindUntilEvent(ActivityEvent.DESTROY);
        }
    }

    public static class HandleFuc implements Function<Object, Object> {
        private HandleFuc() {
        }

        @Override
        public Object apply(@NotNull Object result) {
            // Codes 200 and 0 both count as success for RespDTO; for example, code 500 throws
            // ResponseThrowable(500, msg), which map delivers as onError.
            if (result instanceof RespDTO) {
                RespDTO resp = (RespDTO) result;
                if (resp.code != 200 && resp.code != 0) {
                    throw new ResponseThrowable(resp.code, resp.msg);
                }
            }

            // E_C_RespDTO accepts only code 0, so a code of 200 fails here even though RespDTO
            // would accept it.
            if (result instanceof E_C_RespDTO) {
                E_C_RespDTO resp = (E_C_RespDTO) result;
                if (resp.code != 0) {
                    throw new ResponseThrowable(resp.code, resp.msg);
                }
            }
            return result;
        }
    }

    public static class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
        private HttpResponseFunc() {
        }

        @Override
        public Observable<T> apply(Throwable throwable) {
            // Passes the throwable through untouched, so subscribers still receive the original
            // exception type.
            return Observable.error(throwable);
        }
    }

    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        // The raw HttpResponseFunc leaves its type parameter open so this transformer fits a
        // stream of any T.
        return observable -> observable.map(new HandleFuc()).onErrorResumeNext(new HttpResponseFunc());
    }

    public static SingleTransformer singleSchedulersTransformer() {
        return new SingleTransformer() {
            @Override
            public SingleSource apply(Single upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static SingleTransformer singleExceptionTransformer() {
        return new SingleTransformer() {
            @Override
            public SingleSource apply(Single upstream) {
                // The explicit cast picks the Function overload of onErrorResumeNext, and the
                // lambda re-emits the same throwable as a failed Single.
                return upstream.map(new HandleFuc()).onErrorResumeNext((Function<Throwable, SingleSource>) throwable -> Single.error(throwable));
            }
        };
    }
}
