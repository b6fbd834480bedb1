// Stand-in for the Tencent IM SDK's TIMCallBack (not the real SDK): result of a call without a value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
