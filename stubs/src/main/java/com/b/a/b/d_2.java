// Stand-in for Universal Image Loader 1.9.5 ImageLoader under its shrunk name com.b.a.b.d (written
// d_2 here, as the code names it; not the real library): every call goes to the one real
// com.nostra13.universalimageloader.core.ImageLoader.getInstance(), so code naming either class
// shares the instance SysApplication initialises.
package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.f.a_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** getInstance() */
    public static d_2 a() {
        return INSTANCE;
    }

    /** init(ImageLoaderConfiguration) */
    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.real);
    }

    /** displayImage(String, ImageView) */
    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** displayImage(String, ImageView, ImageLoadingListener) */
    public void a(String uri, ImageView imageView, a_2 listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, wrap(listener));
    }

    /** loadImage(String, ImageLoadingListener) */
    public void a(String uri, a_2 listener) {
        ImageLoader.getInstance().loadImage(uri, wrap(listener));
    }

    private static ImageLoadingListener wrap(final a_2 listener) {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.b(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.a(imageUri, view, new com.b.a.b.a.b(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.a(imageUri, view);
            }
        };
    }
}
