// Stand-in for Alipay's com.alipay.sdk.app.PayTask (not the real SDK): the same task as its shrunk
// name com.alipay.sdk.app.b, which the code also uses.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask extends b {
    public PayTask(Activity activity) {
        super(activity);
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        return a(url);
    }
}
