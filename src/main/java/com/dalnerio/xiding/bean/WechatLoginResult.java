package com.dalnerio.xiding.bean;

/**
 * Answer of POST login/wechat for a bound account, which also names the bound phone.
 */
public class WechatLoginResult extends LoginResult {
    private String mobilePhone;

    public String getMobilePhone() {
        return mobilePhone;
    }
}
