package com.zaltavia.frame.api.bean;

/**
 * Answer of autoloadAndBind; reload asks for a new login.
 */
public class BindWechatCodeData {
    public boolean reload;
}
