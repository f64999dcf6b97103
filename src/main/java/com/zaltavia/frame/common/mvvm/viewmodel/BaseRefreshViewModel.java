package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * ViewModel of a list screen with pull-to-refresh and load-more; T is the item type. Subclasses
 * switch the two on and fetch in refreshData / loadMore.
 */
public class BaseRefreshViewModel<T, M> extends BaseViewModel<M> {

    public BaseRefreshViewModel(@NonNull Application application, M model) {
        super(application, model);
    }

    public boolean enableRefresh() {
        return false;
    }

    public boolean enableLoadMore() {
        return false;
    }

    public void refreshData() {
    }

    public void loadMore() {
    }

    public void onRefreshSuccess() {
    }

    public void onRefreshFail() {
    }
}
