package com.qq.e.ads.nativ;

/** Stand-in for the GDT SDK express ad size. */
public final class ADSize {
    public ADSize(int width, int height) {
    }
}
