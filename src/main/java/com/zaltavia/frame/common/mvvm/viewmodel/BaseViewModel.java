package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zaltavia.frame.common.event.SingleLiveEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * ViewModel over a model (repository) of type M. As a Consumer of Disposable it is passed to
 * doOnSubscribe, so every request it starts is disposed when it is cleared.
 */
public class BaseViewModel<M> extends AndroidViewModel implements Consumer<Disposable> {
    protected M mModel;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        mModel = model;
    }

    public M getModel() {
        return mModel;
    }

    /** Returns the given event, or a new one when it is null. */
    protected <T> SingleLiveEvent<T> createLiveData(SingleLiveEvent<T> liveData) {
        return liveData == null ? new SingleLiveEvent<>() : liveData;
    }

    @Override
    public void accept(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
