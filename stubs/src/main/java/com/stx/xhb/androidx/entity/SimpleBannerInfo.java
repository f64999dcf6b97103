package com.stx.xhb.androidx.entity;

/** Stand-in for XBanner's SimpleBannerInfo (library not served here): a banner item without a title. */
public abstract class SimpleBannerInfo implements BaseBannerInfo {
}
