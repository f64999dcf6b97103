package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad request (position id). */
public final class KsScene {
    KsScene() {
    }

    public static class Builder {
        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
