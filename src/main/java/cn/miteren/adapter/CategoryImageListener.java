/*
 * Image-loader callback that, once a bitmap finishes loading, runs the default listener handling
 * and then shows the bitmap in the ImageView given at construction, which is one category row's
 * icon view.
 */
package cn.miteren.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class CategoryImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ExamCategoryAdapter adapter;
    final ImageView imageView;

    CategoryImageListener(ExamCategoryAdapter adapter, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);
        imageView.setImageBitmap(bitmap);
    }
}
