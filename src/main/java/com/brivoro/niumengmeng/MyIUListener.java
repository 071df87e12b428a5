/*
 * Records the outcome of a QQ share under the "QQSHARE" key, then closes the activity it was built
 * with. onComplete stores 1. onError and onCancel both store -1, so a reader of the key cannot
 * tell a cancel from an error. The listener holds the Activity so each callback can write through
 * it and finish it.
 */
package com.brivoro.niumengmeng;

import android.app.Activity;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class MyIUListener implements IUiListener {//回调监听
    private Activity activity;

    public MyIUListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        Log.d("QQShareActivity", "onComplete");
        PrefereneceUtil.saveInt(activity,"QQSHARE",1);
        activity.finish();
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("QQShareActivity", "onError");
        PrefereneceUtil.saveInt(activity,"QQSHARE",-1);
        activity.finish();
    }

    @Override
    public void onCancel() {
        Log.d("QQShareActivity", "onCancel");
        PrefereneceUtil.saveInt(activity,"QQSHARE",-1);
        activity.finish();
    }
}
