package com.zaltavia.frame.common.mvvm;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.view.dialog.LoadingDialog;

/**
 * BaseActivity with a ViewModel: after the layout it creates the ViewModel through the
 * subclass's factory, binds it when the layout is a data-binding layout, and after initData runs
 * initViewObservable.
 */
public abstract class BaseMvvmActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity {
    protected V mBinding;
    protected VM mViewModel;

    public abstract Class<? extends VM> getViewModelClass();

    public abstract ViewModelProvider.Factory createViewModelFactory();

    /** The binding variable id the ViewModel is set to; 0 binds nothing. */
    public int getBindingVariable() {
        return 0;
    }

    public void initViewObservable() {
    }

    public boolean enableLoadingDialog() {
        return true;
    }

    public VM getViewModel() {
        return mViewModel;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewObservable();
    }

    @Override
    protected void initContentView() {
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        mViewModel = new ViewModelProvider(this, createViewModelFactory()).get(getViewModelClass());
        if (mBinding != null) {
            if (getBindingVariable() != 0) {
                mBinding.setVariable(getBindingVariable(), mViewModel);
            }
            mBinding.setLifecycleOwner(this);
        }
    }

    public void showDialog() {
        if (enableLoadingDialog()) {
            LoadingDialog.show(this);
        }
    }

    public void dismissDialog() {
        if (enableLoadingDialog()) {
            LoadingDialog.cancel();
        }
    }
}
