package com.zaltavia.frame.api.dto;

/**
 * Response envelope that counts as success only with code 0 (see RxAdapter).
 */
public class E_C_RespDTO {
    public int code;
    public String msg;
}
