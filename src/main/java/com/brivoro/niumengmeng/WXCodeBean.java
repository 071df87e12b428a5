package com.brivoro.niumengmeng;

// The part of WeChat's login response that WXEntryActivity reads: the code.
public class WXCodeBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
