package app.wallpaper.model;

import java.util.List;

/**
 * One page of wallpapers of a category (listWallpapers). The page is read as data and as list.
 */
public class WallpaperListData {
    public List<BusData> data;

    public List<BusData> getList() {
        return data;
    }

    /** One wallpaper; localRes is set instead of url for a header item built in the app. */
    public static class BusData {
        public int localRes;
        public String id;
        public String class_id;
        public String resolution;
        public String url;
        public String url_thumb;
        public String url_mid;
        public String url_mobile;
        public String create_time;
        public String img_1600_900;
        public String img_1440_900;
        public String img_1366_768;
        public String tag;
        public String utag;

        public BusData(int localRes, String id, String class_id, String resolution, String url,
                       String url_thumb, String url_mid, String url_mobile, String create_time,
                       String img_1600_900, String img_1440_900, String img_1366_768, String tag,
                       String utag) {
            this.localRes = localRes;
            this.id = id;
            this.class_id = class_id;
            this.resolution = resolution;
            this.url = url;
            this.url_thumb = url_thumb;
            this.url_mid = url_mid;
            this.url_mobile = url_mobile;
            this.create_time = create_time;
            this.img_1600_900 = img_1600_900;
            this.img_1440_900 = img_1440_900;
            this.img_1366_768 = img_1366_768;
            this.tag = tag;
            this.utag = utag;
        }
    }
}
