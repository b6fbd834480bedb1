// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not the real SDK).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
