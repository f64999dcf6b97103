package com.app.lib.core.navigation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaltavia.frame.api.config.ARouterConstant;

import java.util.ArrayList;
import java.util.List;

import app.config.router.ActivityNavigator;

/**
 * The one stack of live activities. The Application registers it for the activity callbacks, so
 * every activity is pushed when created and popped when destroyed; the last one is the current.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> stack = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        stack.remove(activity);
        stack.add(activity);
    }

    public void popActivity(Activity activity) {
        stack.remove(activity);
    }

    /** The most recently opened live activity, or null when none is alive. */
    public Activity currentActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public void setMainActivity(Activity activity) {
        pushActivity(activity);
    }

    /** Finishes every live activity but {@code keep}. */
    public void finishAllExcept(Activity keep) {
        for (Activity activity : new ArrayList<>(stack)) {
            if (activity != keep) {
                activity.finish();
            }
        }
    }

    /** Leaves the app by finishing every live activity, the main one included. */
    public void exitApp() {
        finishAllExcept(null);
    }

    public void exitApp(Activity from) {
        exitApp();
    }

    /** After the token is dropped: closes every screen and opens the login screen. */
    public void onLogout() {
        finishAllExcept(null);
        ActivityNavigator.navigate(ARouterConstant.LOGIN_MAIN2);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        pushActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        popActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
