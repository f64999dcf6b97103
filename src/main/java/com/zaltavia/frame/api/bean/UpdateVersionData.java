/*
 * Wraps the latest version's details in busData, which is null when the answer lacks it. The
 * fields are only read through getters; version_number is an int and version a string, and no
 * comparison with the installed build happens here.
 */
package com.zaltavia.frame.api.bean;

/**
 * Latest published version (appUpdate).
 */
public class UpdateVersionData {
    private BusData busData;

    public BusData getBusData() {
        return busData;
    }

    public static class BusData {
        private int version_number;
        private String version;
        private String content;
        private String apk_url;
        private int update_type;

        public int getVersion_number() {
            return version_number;
        }

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getApk_url() {
            return apk_url;
        }

        public int getUpdate_type() {
            return update_type;
        }
    }
}
