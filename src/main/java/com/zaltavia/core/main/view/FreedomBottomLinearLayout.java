/*
 * Builds a horizontal bar of equal-width tabs once, in the constructor, from the navigation items
 * stored as JSON in ConfigManager. getItems exposes that list, whose index matches each tab's
 * child index. Each tab is a vertical layout with an optional Glide-loaded icon and a title whose
 * color follows the selected state. Selection is by position: setSelectorPosition marks only that
 * child selected, then notifies the listener, whether the call came from a tap or from code.
 */
package com.zaltavia.core.main.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.frame.api.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation bar with one tab per item of the stored navigation config: the tab shows the
 * item's icon and title. Clicking a tab, or setSelectorPosition, selects it and tells the listener.
 */
public class FreedomBottomLinearLayout extends LinearLayout {

    public interface OnClickBottomListener {
        void onClick(View view, int position);
    }

    private final List<NavigationData.Item> items = new ArrayList<>();
    private OnClickBottomListener listener;

    public FreedomBottomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        List<NavigationData.Item> stored = new Gson().fromJson(ConfigManager.INSTANCE.getConfig_navigation(),
                new TypeToken<List<NavigationData.Item>>() { }.getType());
        // An absent stored config parses to null and leaves the bar with no tabs.
        if (stored != null) {
            items.addAll(stored);
        }
        ColorStateList textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#1E88E5"), Color.parseColor("#999999")});
        // 24 dp in pixels: at density 3 each icon is 72 by 72 px.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // An item with no icon URL gets a text-only tab.
            if (!TextUtils.isEmpty(items.get(i).getIcon())) {
                ImageView icon = new ImageView(context);
                Glide.with(this).load(items.get(i).getIcon()).into(icon);
                tab.addView(icon, new LayoutParams(iconSize, iconSize));
            }
            TextView title = new TextView(context);
            title.setText(items.get(i).getTitle());
            title.setTextColor(textColors);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> setSelectorPosition(position));
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public List<NavigationData.Item> getItems() {
        return items;
    }

    public void setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
    }

    public void setSelectorPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // A position outside the tabs deselects every tab and hands the listener a null view.
        if (listener != null) {
            listener.onClick(getChildAt(position), position);
        }
    }
}
