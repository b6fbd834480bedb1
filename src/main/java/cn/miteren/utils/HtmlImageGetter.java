package cn.miteren.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image getter for HTML shown in a TextView: returns an empty placeholder at once, loads the image
 * in the background and, when it arrives, sizes it to at most the TextView's width and sets the text
 * again so the line heights are recomputed.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView target;

    public HtmlImageGetter(TextView target) {
        this.target = target;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable placeholder = new UrlDrawable();
        // Zero size, so the placeholder takes no space until the image arrives.
        placeholder.setBounds(0, 0, 0, 0);
        try {
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A failed decode leaves the placeholder empty and zero-sized.
                    if (loadedImage == null) {
                        return;
                    }
                    Drawable image = new BitmapDrawable(target.getResources(), loadedImage);
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    // This is 0 or less while the TextView has not been laid out, and then the
                    // image keeps its own size.
                    int maxWidth = target.getWidth() - target.getPaddingLeft() - target.getPaddingRight();
                    if (maxWidth > 0 && width > maxWidth) {
                        // Multiplies before dividing to keep the ratio: 1200x800 with maxWidth 600
                        // gives 600x400.
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    image.setBounds(0, 0, width, height);
                    // Html already holds the placeholder, so the image and bounds are set on that
                    // same object.
                    placeholder.image = image;
                    placeholder.setBounds(0, 0, width, height);
                    // Setting the existing Spanned again reuses its spans and forces a new layout
                    // with the new bounds. It does not call getDrawable again.
                    target.setText(target.getText());
                }
            });
        } catch (Exception e) {
            // If loadImage throws, for example before ImageLoader is initialised, the empty
            // placeholder is still returned.
            e.printStackTrace();
        }
        return placeholder;
    }

    /**
     * Draws the loaded image if there is one. Alpha and colour filter are ignored.
     */
    static class UrlDrawable extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
