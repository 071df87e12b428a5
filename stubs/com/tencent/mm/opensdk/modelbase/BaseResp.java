// Stand-in for WeChat's SDK (sign-in, share, pay): WeChat's answer; it travels in an intent's extras
// as its class's name and its JSON.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putString("_wxapi_resp_class", getClass().getName());
        bundle.putString("_wxapi_resp", JSON.toJSONString(this));
    }
}
