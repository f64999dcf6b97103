package com.stx.xhb.androidx.entity;

/** Stand-in for XBanner's banner item contract (com.github.xiaohaibin:XBanner androidx, not served here). */
public interface BaseBannerInfo {
    Object getXBannerUrl();
}
