/*
 * Runs a payment through PaymentTask and records its outcome. The "params" extra is passed
 * unchanged to PaymentTask.pay. The status is stored through PrefereneceUtil under "ESTPAY": 0
 * while pending, 1 when the result comes back as RESULT_OK, and -1 for any other result code.
 * After the result arrives, the activity finishes.
 */
package com.brivoro.niumengmeng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bestpay.app.PaymentTask;

public class EstPayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_est_pay);
        // Cleared before paying so that a value left over from an earlier payment is not read as
        // this one's outcome.
        PrefereneceUtil.saveInt(this,"ESTPAY",0);

        String params = getIntent().getStringExtra("params");

        // 资源库实例化交易类
        PaymentTask pt = new PaymentTask(this);

        pt.pay(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result delivered to this activity decides the status;
        // a cancelled or missing result code counts as a failure.
        if (resultCode == RESULT_OK) {
            //支付成功
            PrefereneceUtil.saveInt(this,"ESTPAY",1);
        } else {
            //支付失败
            PrefereneceUtil.saveInt(this,"ESTPAY",-1);
        }
        // Finishing only after the status is stored means the caller sees the activity close with
        // ESTPAY already set.
        finish();


    }
}
