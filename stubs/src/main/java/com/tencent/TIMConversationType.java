// Stand-in for the Tencent IM SDK's TIMConversationType (not the real SDK): only the group kind is used.
package com.tencent;

public enum TIMConversationType {
    Group
}
