package com.zaltavia.frame.common.mvvm;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of every screen: injects ARouter fields, sets the layout, shows or hides the action bar,
 * then runs the hooks in order: initView, initListener, initData. A subclass with @Subscribe
 * methods is registered on the EventBus while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public boolean enableToolbar() {
        return true;
    }

    /** A bar without a title, even when enableToolbar is off. */
    public boolean enableSimpleBar() {
        return false;
    }

    public String getToolbarTitle() {
        return "";
    }

    /** A title string resource; 0 means getToolbarTitle is used. */
    public int getTitleResId() {
        return 0;
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        initContentView();
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (enableToolbar()) {
                bar.setTitle(getTitleResId() != 0 ? getString(getTitleResId()) : getToolbarTitle());
            } else if (enableSimpleBar()) {
                bar.setDisplayShowTitleEnabled(false);
            } else {
                bar.hide();
            }
        }
        initView();
        initListener();
        initData();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // only screens with @Subscribe methods take events
        }
    }

    /** Sets the content view from getLayoutId. */
    protected void initContentView() {
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
