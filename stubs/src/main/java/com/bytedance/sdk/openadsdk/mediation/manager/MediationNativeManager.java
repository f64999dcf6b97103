package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the GroMore (Pangle mediation) feed ad manager: the placeholder is an express (ready-made view) ad. */
public final class MediationNativeManager {
    public boolean isExpress() {
        return true;
    }
}
