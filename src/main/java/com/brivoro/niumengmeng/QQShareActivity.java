/*
 * Shares a link to QQ with the title, desc, img and url extras that the plugin's shareqq puts on
 * the Intent. The values go into a Bundle, and Tencent.shareToQQ is called with a MyIUListener,
 * which stores QQSHARE and finishes the activity. If no QQ package is installed, a toast is shown
 * and the activity finishes with QQSHARE left at 0. onActivityResult passes the returned result to
 * Tencent.onActivityResultData so the listener receives the outcome.
 */
package com.brivoro.niumengmeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.Tencent;

import java.util.List;

public class QQShareActivity extends Activity {
    private Tencent mTencent;
    private MyIUListener myIUListener;
    private String title;
    private String desc;
    private String img;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqshare);
        title= getIntent().getStringExtra("title");
        desc= getIntent().getStringExtra("desc");
        img= getIntent().getStringExtra("img");
        url= getIntent().getStringExtra("url");
        // Creates the Tencent instance with a fixed app id and the application context.
        mTencent = Tencent.createInstance("1107053704", getApplicationContext());
        final Bundle bundle = new Bundle();
        //分享的摘要。
        bundle.putString("summary", desc);
        //分享的图片URL
        bundle.putString("imageUrl",img);
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl",  url);
        //分享的标题。
        bundle.putString("title", title);
        // cflag receives the same text as the summary.
        bundle.putString("cflag", desc);
        // Set to 0 before sharing, so a share that never reports back reads as pending.
        PrefereneceUtil.saveInt(this,"QQSHARE",0);
            if (isQQClientAvailable(this)) {
                myIUListener = new MyIUListener(QQShareActivity.this);
                mTencent.shareToQQ(QQShareActivity.this, bundle, myIUListener);
            } else {
                Toast.makeText(this,"请安装QQ",Toast.LENGTH_LONG).show();
                finish();

        }
    }


    /**
     * Scans every installed package for either of two QQ package names, ignoring case. It returns
     * true on the first match, and false when the list is null or nothing matches.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the returned result to Tencent.onActivityResultData with the listener, which then
        // records QQSHARE and finishes this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, myIUListener);
    }

}
