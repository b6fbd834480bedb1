// Stand-in for the Tencent IM SDK's TIMElemType (not the real SDK): kinds of message element.
package com.tencent;

public enum TIMElemType {
    Text,
    Image
}
