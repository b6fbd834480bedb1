package cn.miteren.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image loader callback. Only a successful load updates the view. On failure the progress bar
 * keeps spinning.
 */
class ImageLoadCallback implements com.b.a.b.f.a_2 {
    ImageLoadCallback(HtmlImageTagHandler.ImageClickSpan imageClickSpan) {
        this.imageClickSpan = imageClickSpan;
    }

    private final HtmlImageTagHandler.ImageClickSpan imageClickSpan;

    @Override
    public void b(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        imageClickSpan.outer.imageView.setImageBitmap(loadedImage);
        imageClickSpan.outer.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(String imageUri, View view) {

    }
}
