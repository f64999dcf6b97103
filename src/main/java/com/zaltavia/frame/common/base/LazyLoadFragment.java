/*
 * Visibility is checked in two places: onResume when the fragment is not hidden, and
 * onHiddenChanged when it is shown while already resumed. Both go through lazyLoad, whose flag
 * limits onLazyLoad to one call per fragment instance.
 */
package com.zaltavia.frame.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment that inflates its layout, sets up its views and data, and calls onLazyLoad the first
 * time it is shown.
 */
public abstract class LazyLoadFragment extends Fragment {
    /**
     * A plain instance field, so a recreated fragment instance starts unloaded and loads again.
     */
    private boolean loaded;

    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {
    }

    public void onLazyLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment added hidden in show/hide switching still resumes, so it waits here for
        // onHiddenChanged instead of loading unseen.
        if (!isHidden()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment before it is resumed does nothing here; the later onResume does the
        // load.
        if (!hidden && isResumed()) {
            lazyLoad();
        }
    }
}
