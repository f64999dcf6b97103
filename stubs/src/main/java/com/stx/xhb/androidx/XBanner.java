package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XBanner (com.github.xiaohaibin:XBanner androidx, not served here): a ViewPager with one
 * page per banner item, each page inflated from the given layout and filled by the caller's adapter.
 */
public class XBanner extends FrameLayout {
    /**
     * A plain ViewPager: this stub never auto-plays or loops pages, as XBanner does by default.
     */
    private final ViewPager pager;
    private int layoutRes;
    private final List<BaseBannerInfo> data = new ArrayList<>();
    private XBannerAdapter adapter;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(int layoutRes, List<? extends BaseBannerInfo> models) {
        this.layoutRes = layoutRes;
        data.clear();
        data.addAll(models);
        pager.setAdapter(new Pages());
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(new Pages());
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(getContext()).inflate(layoutRes, container, false);
            if (adapter != null) {
                adapter.loadBanner(XBanner.this, data.get(position), page, position);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
