// Stand-in for the Tencent IM SDK's TIMElem (not the real SDK): one part of a message.
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
