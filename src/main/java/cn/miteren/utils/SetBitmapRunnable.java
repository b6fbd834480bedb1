/*
 * Runnable posted to a handler that puts a decoded bitmap, possibly null, into the ImageView of
 * the ImageLoadCallback2 that created it.
 */
package cn.miteren.utils;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {
    final ImageLoadCallback2 owner;
    final Bitmap bitmap;

    SetBitmapRunnable(ImageLoadCallback2 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
}
