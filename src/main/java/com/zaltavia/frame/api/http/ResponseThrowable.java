package com.zaltavia.frame.api.http;

/**
 * Raised by the Rx transformers when a response carries a failure code.
 */
public class ResponseThrowable extends RuntimeException {
    public int code;
    public String msg;

    public ResponseThrowable(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
