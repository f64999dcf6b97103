package com.zaltavia.frame.api.dto;

/**
 * Envelope of every own-backend response: code 200 or 0 means success (see RxAdapter), msg is
 * the server's message and data the payload.
 */
public class RespDTO<T> {
    public int code;
    public String msg;
    public T data;
}
