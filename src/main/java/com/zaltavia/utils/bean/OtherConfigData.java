/*
 * Carries two loose settings from the configuration response; Integer keeps browse_coin_status
 * null when the key is absent.
 */
package com.zaltavia.utils.bean;

public class OtherConfigData {
    private BusData busData;

    public BusData getBusData() {
        return busData;
    }

    public static class BusData {
        private String video_path;
        private Integer browse_coin_status;

        public String getVideo_path() {
            return video_path;
        }

        public Integer getBrowse_coin_status() {
            return browse_coin_status;
        }
    }
}
