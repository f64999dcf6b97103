package com.zaltavia.core.main.data;

import java.util.List;

/**
 * App configuration (config/app): the bottom navigation items and a few switches.
 */
public class NavigationData {
    private List<Item> view;
    private int first_open;
    private int open_create_task;
    private int fudai;
    private int invite;
    private int real_name;
    private int withdrawalType;

    public List<Item> getView() {
        return view;
    }

    public int getFirst_open() {
        return first_open;
    }

    public int getOpen_create_task() {
        return open_create_task;
    }

    public int getFudai() {
        return fudai;
    }

    public int getInvite() {
        return invite;
    }

    public int getReal_name() {
        return real_name;
    }

    public int getWithdrawalType() {
        return withdrawalType;
    }

    /** One tab: master_id names the page, status 2 makes it a jump to salve_id. */
    public static class Item {
        private int id;
        private int master_id;
        private int status;
        private int salve_id;
        private String title;
        private String icon;

        public int getId() {
            return id;
        }

        public int getMaster_id() {
            return master_id;
        }

        public int getStatus() {
            return status;
        }

        public int getSalve_id() {
            return salve_id;
        }

        public String getTitle() {
            return title;
        }

        /** URL of the tab icon; may be empty. */
        public String getIcon() {
            return icon;
        }
    }
}
