// Stand-in for WeChat's SDK (sign-in, share, pay): sendReq hands a request to WeChat (package
// com.tencent.mm) in an intent's extras; handleIntent rebuilds the request or answer that WeChat
// sends back in the same form.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    /**
     * This stub ignores checkSignature and the id given to registerApp; WeChat's SDK uses the flag
     * to decide whether to verify WeChat's signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Bundle extras = new Bundle();
                req.toBundle(extras);
                Intent intent = new Intent().setPackage("com.tencent.mm").putExtras(extras)
                        .putExtra("_wxapi_appid", appId).putExtra("_wxapi_package", context.getPackageName());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                try {
                    if (extras != null && extras.containsKey("_wxapi_resp")) {
                        handler.onResp((BaseResp) JSON.parseObject(extras.getString("_wxapi_resp"),
                                Class.forName(extras.getString("_wxapi_resp_class"))));
                        return true;
                    }
                    if (extras != null && extras.containsKey("_wxapi_req")) {
                        handler.onReq((BaseReq) JSON.parseObject(extras.getString("_wxapi_req"),
                                Class.forName(extras.getString("_wxapi_req_class"))));
                        return true;
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
                return false;
            }
        };
    }
}
