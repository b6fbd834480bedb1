/*
 * Loading listener for one image click. On completion it puts the bitmap into the handler's shared
 * MatrixImageView and hides the progress bar, reaching both through ImageClickSpan.outer.
 */
package cn.miteren.utils;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    ImageLoadCallback(HtmlImageTagHandler.ImageClickSpan imageClickSpan) {
        this.imageClickSpan = imageClickSpan;
    }

    private final HtmlImageTagHandler.ImageClickSpan imageClickSpan;

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only completion touches the popup. The start, failure and cancel callbacks are empty, so
        // the progress bar stays as onClick set it.
        imageClickSpan.outer.imageView.setImageBitmap(loadedImage);
        imageClickSpan.outer.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
