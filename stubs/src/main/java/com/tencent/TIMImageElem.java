// Stand-in for the Tencent IM SDK's TIMImageElem (not the real SDK): an image part of a message,
// holding the image in each of its sizes.
package com.tencent;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
