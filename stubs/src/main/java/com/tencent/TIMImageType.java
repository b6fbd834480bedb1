// Stand-in for the Tencent IM SDK's TIMImageType (not the real SDK): sizes an image is kept in.
package com.tencent;

public enum TIMImageType {
    Original,
    Thumb,
    Large,
    Snapshot
}
