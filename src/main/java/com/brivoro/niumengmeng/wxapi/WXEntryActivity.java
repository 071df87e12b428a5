/*
 * Receives callbacks from the WeChat Open SDK and saves the outcome in preferences for other code
 * to read. onCreate first resets WXCODE to "0" and WXSHARE to 0, then hands the launching intent
 * to the SDK, which calls back into onReq or onResp. onResp stores the login code for auth
 * responses, or 1 or -1 for share responses, then finishes the activity whatever the error code.
 */
package com.brivoro.niumengmeng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivoro.niumengmeng.PrefereneceUtil;
import com.brivoro.niumengmeng.WXCodeBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private String TAG = "WXEntryActivity";

    private IWXAPI api;

    public static boolean is_wx =false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d(TAG, "执行了么？" );
        // Resetting before the SDK dispatches means a reader seeing "0" or 0 knows no result has
        // arrived yet, rather than picking up a stale code or share status.
        PrefereneceUtil.saveString(this,"WXCODE","0");
        PrefereneceUtil.saveInt(this,"WXSHARE",0);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

        try {
            // A false result means the intent was not one the SDK recognises, so no callback will
            // come and the activity closes itself.
            boolean result = api.handleIntent(getIntent(), this);
            if (!result) {
                Log.d(TAG, "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.handleIntent(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps later getIntent calls in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq " + JSON.toJSONString(baseReq));
    }

    @Override
    public void onResp(BaseResp resp) {
        // the full response may carry the login code, so only its type is logged
        Log.d(TAG, "onResp " + resp.getType());
        Log.d(TAG,resp.errStr+","+resp.openId+","+resp.transaction+","+resp.errCode);
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // The response is serialised to JSON and parsed back as WXCodeBean so its code
                // field can be read.
                PrefereneceUtil.saveString(this,"WXCODE", JSONObject.parseObject
                        (JSON.toJSONString(resp), WXCodeBean.class).getCode());//WXCODE 微信登陆返回的code
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                // Any non-OK code, including a user cancel, is stored as -1.
                if (resp.errCode!=BaseResp.ErrCode.ERR_OK){
                    PrefereneceUtil.saveInt(this,"WXSHARE",-1);
                }else {
                    PrefereneceUtil.saveInt(this,"WXSHARE",1);
                }
                break;
            default:
                break;
        }

        // Every branch finishes the activity; only the logged message differs.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                Log.d(TAG, "发送被拒绝");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                Log.d(TAG, "发送取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.d(TAG, "发送成功");
                finish();
                break;
            default:
                Log.d(TAG, "发送返回");
                finish();
                break;
        }
    }
}
