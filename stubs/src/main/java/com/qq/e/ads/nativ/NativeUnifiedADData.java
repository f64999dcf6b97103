package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/** Stand-in for a GDT self-rendered ad: the placeholder view, with no image, put into the container on bind. */
public final class NativeUnifiedADData {
    private final View view;

    NativeUnifiedADData(View view) {
        this.view = view;
    }

    /** The placeholder has no image: empty. */
    public String getImgUrl() {
        return "";
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickableViews) {
        if (params == null) {
            container.addView(view);
        } else {
            container.addView(view, params);
        }
    }

    public void destroy() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
