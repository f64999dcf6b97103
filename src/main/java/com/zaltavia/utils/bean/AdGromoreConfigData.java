package com.zaltavia.utils.bean;

import java.util.ArrayList;

/** GroMore ad slots: type_id 1 splash, 2 banner, 3 feed, 4 full-screen video, 5 reward video; code the slot id. */
public class AdGromoreConfigData {
    private ArrayList<BusData> busData;

    public ArrayList<BusData> getBusData() {
        return busData;
    }

    public static class BusData {
        private Integer type_id;
        private String code;

        public Integer getType_id() {
            return type_id;
        }

        public String getCode() {
            return code;
        }
    }
}
