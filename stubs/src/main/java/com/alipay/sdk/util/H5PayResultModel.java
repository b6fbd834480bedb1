// Stand-in for Alipay's com.alipay.sdk.util.H5PayResultModel (not the real SDK): a result code and
// the return URL to load.
package com.alipay.sdk.util;

public class H5PayResultModel {
    final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
