/*
 * Holds the parsed ad configuration as a tree: slot types, each holding styles, each holding ads;
 * no class has setters, so only reflective deserialization fills the fields.
 */
package com.zaltavia.utils.bean;

import java.util.ArrayList;
import java.util.List;

/** Ad configuration per slot type ("1".."7"), each with styles holding the ads of each network. */
public class AdConfig2Data {
    /**
     * Null when the response has no busData; getters return the stored lists themselves, so
     * callers must not assume non-null values or copies.
     */
    private ArrayList<BusData> busData;

    public ArrayList<BusData> getBusData() {
        return busData;
    }

    public static class BusData {
        private String type_id;
        private List<Style> styles;

        public String getType_id() {
            return type_id;
        }

        public List<Style> getStyles() {
            return styles;
        }
    }

    public static class Style {
        private String style_id;
        private List<Ads> ads;

        public String getStyle_id() {
            return style_id;
        }

        public List<Ads> getAds() {
            return ads;
        }
    }

    public static class Ads {
        private String ad_id;
        private String code;

        public String getAd_id() {
            return ad_id;
        }

        public String getCode() {
            return code;
        }
    }
}
