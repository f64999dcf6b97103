package com.kwad.sdk.api;

/** Stand-in for the Kuaishou SDK config; the stand-in needs none of its settings. */
public final class SdkConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
