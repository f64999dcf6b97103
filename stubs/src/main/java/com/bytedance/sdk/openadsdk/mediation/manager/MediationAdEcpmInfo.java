package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the GroMore (Pangle mediation) eCPM of a shown ad. */
public final class MediationAdEcpmInfo {
    private final String ecpm;

    MediationAdEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }
}
