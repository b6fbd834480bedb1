// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not the real SDK). This is
// a billing stand-in: the API it makes accepts every call (WeChat counts as installed and opened,
// the app registered, a pay request sent) and never reports a payment, so nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return true;
            }

            @Override
            public boolean openWXApp() {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true here; the WeChat SDK checks for the installed app.
                return true;
            }
        };
    }
}
