package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the GroMore (Pangle mediation) reward ad manager: the placeholder was shown at an eCPM of 0. */
public final class MediationRewardManager {
    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo("0");
    }
}
