// Stand-in for the Tencent IM SDK's TIMMessage (not the real SDK): a message made of elements; the
// sender is filled in when it is sent.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";

    public TIMMessage() {
    }

    /** Returns 0 when the element was added. */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    void setSender(String sender) {
        this.sender = sender;
    }

    /** The message as a receiver gets it: same elements and sender, a separate object. */
    TIMMessage copy() {
        TIMMessage received = new TIMMessage();
        received.elements.addAll(elements);
        received.sender = sender;
        return received;
    }
}
