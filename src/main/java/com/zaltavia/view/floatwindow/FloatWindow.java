package com.zaltavia.view.floatwindow;

import android.app.Application;

/** Holds the application that floating windows are created from. */
public final class FloatWindow {
    private static Application application;

    private FloatWindow() {
    }

    public static void init(Application app) {
        application = app;
    }
}
