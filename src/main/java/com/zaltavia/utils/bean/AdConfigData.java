package com.zaltavia.utils.bean;

/** Response of the older ad configuration request; none of its fields are read. */
public class AdConfigData {

    public static class BusData {
    }
}
