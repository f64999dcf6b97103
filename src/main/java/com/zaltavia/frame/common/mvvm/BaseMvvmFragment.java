package com.zaltavia.frame.common.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Fragment with a ViewModel. Once the view exists it creates the ViewModel through the subclass's
 * factory and runs the hooks in order: initView, loadSvgaAnimations, initListener, initData,
 * initViewObservable. Each time it becomes visible (resumed and not hidden) it calls
 * onFragmentVisible, telling whether its view was destroyed since it was last visible; the first
 * time it calls onLazyLoad before that.
 */
public abstract class BaseMvvmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V mBinding;
    protected VM mViewModel;
    protected View rootView;
    private boolean firstVisible = true;
    private boolean viewDestroyed;

    public abstract int getLayoutId();

    public abstract Class<? extends VM> getViewModelClass();

    public abstract ViewModelProvider.Factory createViewModelFactory();

    /** The binding variable id the ViewModel is set to; 0 binds nothing. */
    public int getBindingVariable() {
        return 0;
    }

    /** A title string resource set on the activity when shown; 0 leaves the title alone. */
    public int getTitleResId() {
        return 0;
    }

    public void initView() {
    }

    public void loadSvgaAnimations() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    public void onLazyLoad() {
    }

    public void onFragmentVisible(Boolean isViewDestroyed) {
        if (getTitleResId() != 0) {
            requireActivity().setTitle(getTitleResId());
        }
    }

    public VM getViewModel() {
        return mViewModel;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // a data-binding layout carries its layout tag on the root
        mBinding = rootView.getTag() instanceof String ? (V) DataBindingUtil.bind(rootView) : null;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new ViewModelProvider(this, createViewModelFactory()).get(getViewModelClass());
        if (mBinding != null) {
            if (getBindingVariable() != 0) {
                mBinding.setVariable(getBindingVariable(), mViewModel);
            }
            mBinding.setLifecycleOwner(getViewLifecycleOwner());
        }
        initView();
        loadSvgaAnimations();
        initListener();
        initData();
        initViewObservable();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // only fragments with @Subscribe methods take events
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (firstVisible) {
            firstVisible = false;
            onLazyLoad();
        }
        onFragmentVisible(viewDestroyed);
        viewDestroyed = false;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        viewDestroyed = true;
        super.onDestroyView();
    }
}
