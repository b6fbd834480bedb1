// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (not the real SDK): the pay
// request fields the app fills from its server's prepay data.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
