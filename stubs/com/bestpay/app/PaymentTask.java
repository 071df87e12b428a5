// Stand-in for Bestpay's SDK (billing): pay starts Bestpay's pay screen for result with the params;
// Bestpay's answer comes back through the activity's onActivityResult.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;

public class PaymentTask {
    private static final int REQUEST_PAY = 1000;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(String params) {
        activity.startActivityForResult(new Intent("com.bestpay.app.PAY").putExtra("params", params), REQUEST_PAY);
    }
}
