package com.zaltavia.frame.api;

import backend.LocalBackend;

/** One local backend for the whole test run; every API call of the app goes to it through api.local. */
public final class TestBackend {
    private static LocalBackend backend;

    private TestBackend() {
    }

    public static synchronized LocalBackend get() throws Exception {
        if (backend == null) {
            backend = LocalBackend.start(0);
            System.setProperty("api.local", backend.url());
        }
        return backend;
    }
}
