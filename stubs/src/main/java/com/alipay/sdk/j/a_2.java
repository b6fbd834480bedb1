// Stand-in for Alipay's H5PayResultModel under its shrunk name com.alipay.sdk.j.a (written a_2 here,
// as the code names it; not the real SDK): a result code and the return URL to load.
package com.alipay.sdk.j;

public class a_2 {
    final String resultCode;
    private final String returnUrl;

    public a_2(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    /** getReturnUrl() */
    public String a() {
        return returnUrl;
    }
}
