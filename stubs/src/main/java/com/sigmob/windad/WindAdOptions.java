package com.sigmob.windad;

/** Stand-in for the Sigmob SDK start options. */
public final class WindAdOptions {
    public WindAdOptions(String appId, String appKey) {
    }
}
