/*
 * Loads an image response into an ImageView with downsampling. It reads the image's size from the
 * stream, asks ImageSizeUtils for a sample size that fits the view, then rewinds or re-downloads
 * the stream. It decodes the scaled bitmap and posts it to the view through the manager's handler.
 * A failure at any step shows the error resource through RequestManager.showErrorImage.
 */
package cn.miteren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

class ImageLoadCallback2 implements Callback {
    final ImageView imageView;
    final int errorResId;
    final String url;
    final RequestManager manager;

    ImageLoadCallback2(RequestManager manager, ImageView imageView, int errorResId, String url) {
        this.manager = manager;
        this.imageView = imageView;
        this.errorResId = errorResId;
        this.url = url;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        RequestManager.showErrorImage(manager, imageView, errorResId);
    }

    @Override
    public void onResponse(Response response) {
        InputStream in = null;
        Bitmap bm;
        try {
            in = response.body().byteStream();

            // With an inSampleSize of 4, BitmapFactory decodes a 2000x1000 image as 500x250, which
            // uses about a sixteenth of the memory.
            final int sampleSize = ImageSizeUtils.computeSampleSize(ImageSizeUtils.decodeImageSize(in),
                    ImageSizeUtils.getImageSize(imageView));

            // the stream was consumed while reading the size; download again if it cannot be rewound
            try {
                in.reset();
            } catch (IOException e) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                in = RequestManager.downloadResponse(manager, url).body().byteStream();
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding is switched off so that this pass returns real pixels.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bm = BitmapFactory.decodeStream(in, null, options);

            // Views may only be changed from the UI thread, and this callback runs on OkHttp's
            // worker thread, so the bitmap is set through the handler.
            manager.handler.post(new SetBitmapRunnable(this, bm));
        } catch (Exception e) {
            RequestManager.showErrorImage(manager, imageView, errorResId);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
