package com.zaltavia.frame.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
