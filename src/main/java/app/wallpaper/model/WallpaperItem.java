/*
 * Holds the parsed category list in the public field data; getChannels returns that same list, so
 * changes through either name are shared.
 */
package app.wallpaper.model;

import java.util.List;

/**
 * Wallpaper categories (allCategories). The category list is read as data and as channels.
 */
public class WallpaperItem {
    public List<Channel> data;

    public List<Channel> getChannels() {
        return data;
    }

    public static class Channel {
        private String id;
        private String name;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * This is Channel's only setter; its other fields are only read here.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
