package com.zaltavia.frame.api.dto;

/**
 * The "data" object of a response whose payload sits under "busData".
 */
public class BusDataDTO<T> {
    public T busData;

    public T getBusData() {
        return busData;
    }
}
