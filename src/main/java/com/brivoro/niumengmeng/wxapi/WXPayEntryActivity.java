/*
 * Receives WeChat's pay answer: onCreate, and onNewIntent when the activity is reused, pass the
 * intent to the SDK, which calls onResp, and onResp stores the outcome and closes the screen.
 */
package com.brivoro.niumengmeng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brivoro.niumengmeng.PrefereneceUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// WeChat delivers the answer to a PayReq here; it stores WXPAY (1 paid, -1 failed or cancelled).
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // An intent the SDK cannot handle carries no answer to store, so the activity closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            Log.d(TAG, "参数不合法，未被SDK处理，退出");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest answer rather than the one the activity
        // was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp " + resp.getType() + "," + resp.errCode);
        // Answers of any other type are not stored but still close the activity below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PrefereneceUtil.saveInt(this, "WXPAY", resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : -1);
        }
        finish();
    }
}
