package com.zaltavia.utils;

import android.app.Application;
import android.content.Context;

/** The application context, set by the Application before any screen runs. */
public final class Utils {
    private static Application application;

    private Utils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }
}
