// Stand-in for WeChat's SDK (sign-in, share, pay): a request; it travels in an intent's extras as
// its class's name and its JSON.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putString("_wxapi_req_class", getClass().getName());
        bundle.putString("_wxapi_req", JSON.toJSONString(this));
    }
}
