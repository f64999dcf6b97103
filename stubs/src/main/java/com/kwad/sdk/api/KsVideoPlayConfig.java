package com.kwad.sdk.api;

/** Stand-in for the Kuaishou play options (the project passes null). */
public final class KsVideoPlayConfig {
    private KsVideoPlayConfig() {
    }
}
