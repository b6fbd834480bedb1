// Stand-in for Alipay's PayTask under its shrunk name com.alipay.sdk.app.b (not the real SDK). This
// is a billing stand-in: h5Pay always answers a cancelled payment (result code 6001, no return
// URL).
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class b {
    public b(Activity activity) {
    }

    /**
     * fetchOrderInfoFromH5PayUrl: the query of an Alipay gateway URL (host alipay.com or under it)
     * is its order info; any other URL has none (null).
     */
    public String a(String url) {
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

    /** h5Pay(String, boolean) */
    public H5PayResultModel b(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("6001", "");
    }
}
