// Stand-in for WeChat's SDK (sign-in, share, pay): WeChat's answer; its public fields travel in an
// intent's extras under "_wxapi_resp_".
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    static final String PREFIX = "_wxapi_resp_";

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
        BaseReq.write(bundle, PREFIX, this);
    }

    public void fromBundle(Bundle bundle) {
        BaseReq.read(bundle, PREFIX, this);
    }
}
