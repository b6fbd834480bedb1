// Stand-in for Alipay's com.alipay.sdk.app.PayTask (not the real SDK). This is a billing stand-in:
// h5Pay always answers a cancelled payment (result code 6001, no return URL).
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * The query of an Alipay gateway URL (host alipay.com or under it) is its order info; any other
     * URL has none (null).
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        int query = url.indexOf('?');
        if (start < 0 || query < 0) {
            return null;
        }
        String host = url.substring(start + 3).split("[/?#:]", 2)[0].toLowerCase();
        if (!host.equals("alipay.com") && !host.endsWith(".alipay.com")) {
            return null;
        }
        return url.substring(query + 1);
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("6001", "");
    }
}
