package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle/CSJ splash error (opaque to the project). */
public final class CSJAdError {
    CSJAdError() {
    }
}
