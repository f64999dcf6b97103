package com.zaltavia.frame.common.helper;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/** Asks the MSA SDK for the device identifiers and hands them to an {@link IdsListener}. */
public class OaidNewHelper implements IIdentifierListener {

    /** Receives the result; the ids are null when unsupported or not asked for. */
    public interface IdsListener {
        void onIdsResult(boolean isSupported, String oaid, String vaid, String aaid);
    }

    private final IdsListener listener;
    private boolean getOaid, getVaid, getAaid;

    public OaidNewHelper(IdsListener listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context, boolean getOaid, boolean getVaid, boolean getAaid) {
        this.getOaid = getOaid;
        this.getVaid = getVaid;
        this.getAaid = getAaid;
        MdidSdkHelper.InitSdk(context, getOaid, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (listener == null) {
            return;
        }
        if (supplier == null) {
            listener.onIdsResult(isSupport, null, null, null);
            return;
        }
        listener.onIdsResult(isSupport, getOaid ? supplier.getOAID() : null,
                getVaid ? supplier.getVAID() : null, getAaid ? supplier.getAAID() : null);
    }
}
