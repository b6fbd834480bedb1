/*
 * Runnable that sets a drawable resource on an ImageView when run, so the change happens on the
 * thread of whichever handler it is posted to.
 */
package cn.miteren.utils;

import android.widget.ImageView;

class SetImageResRunnable implements Runnable {

    final RequestManager manager;
    final ImageView imageView;
    final int resId;

    SetImageResRunnable(RequestManager manager, ImageView imageView, int resId) {
        this.manager = manager;
        this.imageView = imageView;
        this.resId = resId;
    }

    @Override
    public void run() {
        imageView.setImageResource(resId);
    }

}
