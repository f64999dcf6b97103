package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;

/**
 * Stand-in for the GDT express ad loader. The project only passes its listener through and implements none of its
 * callbacks, so the listener declares none and a load has no one to answer.
 */
public final class NativeExpressAD {
    public interface NativeExpressADListener {
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(int count) {
    }
}
