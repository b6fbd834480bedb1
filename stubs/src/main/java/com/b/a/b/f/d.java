// Stand-in for Universal Image Loader 1.9.5 SimpleImageLoadingListener under its shrunk name
// com.b.a.b.f.d (not the real library): every callback does nothing.
package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public class d implements a_2 {
    @Override
    public void b(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void a(String imageUri, View view) {
    }
}
