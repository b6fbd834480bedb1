// Stand-in for Universal Image Loader 1.9.5 ImageLoadingListener under its shrunk name
// com.b.a.b.f.a (written a_2 here, as the code names it; not the real library).
package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a_2 {
    /** onLoadingStarted */
    void b(String imageUri, View view);

    /** onLoadingFailed */
    void a(String imageUri, View view, com.b.a.b.a.b failReason);

    /** onLoadingComplete */
    void a(String imageUri, View view, Bitmap loadedImage);

    /** onLoadingCancelled */
    void a(String imageUri, View view);
}
