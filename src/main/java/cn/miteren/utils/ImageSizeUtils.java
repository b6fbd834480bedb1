/*
 * Sizing helpers for downsampling images. decodeImageSize reads a stream's pixel size without
 * decoding its pixels, getImageSize works out the size a view will show an image at, and
 * computeSampleSize turns the two into a BitmapFactory inSampleSize. getImageSize falls back in
 * turn through the laid-out size, the layout params, an ImageView max size read by reflection, and
 * finally the screen size.
 */
package cn.miteren.utils;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.reflect.Field;

public class ImageSizeUtils {

    public static ImageSize decodeImageSize(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read and decodeStream returns null. The
        // stream is consumed, and for an undecodable stream outWidth and outHeight stay at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * 图片压缩比例
     */
    public static int computeSampleSize(ImageSize sourceSize, ImageSize targetSize) {
        int sampleSize = 1;
        int width = sourceSize.width;
        int height = sourceSize.height;

        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;

        // Downsampling happens only when both sides exceed the target. For example, 4000x3000
        // against 1080x1920 gives round(3.70)=4 and round(1.56)=2, so the result is 4. 2000x1000
        // against the same target stays 1 because its height fits.
        if (width > targetWidth && height > targetHeight) {
            int ratioWidth = Math.round((float) width / (float) targetWidth);
            int ratioHeight = Math.round((float) height / (float) targetHeight);

            sampleSize = Math.max(ratioWidth, ratioHeight);
        }
        return sampleSize;
    }

    /**
     * 获取 目标图片尺寸
     */
    public static ImageSize getImageSize(View view) {
        ImageSize imageSize = new ImageSize();
        imageSize.width = getViewWidth(view);
        imageSize.height = getViewHeight(view);
        return imageSize;
    }

    private static int getViewHeight(View view) {
        // A null view yields 0.
        int height = 0;
        if (view != null) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            // The laid-out height is used only when the view is not sized by WRAP_CONTENT. Before
            // layout it is 0, which falls through to the next fallback.
            if (params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = view.getHeight();
            }
            if (height <= 0 && params != null) {
                // A fixed params height counts here. MATCH_PARENT and WRAP_CONTENT are negative
                // constants, so they fall through.
                height = params.height;
            }
            if (height <= 0) {
                height = getMaxFieldValue(view, "mMaxHeight");
            }
            if (height <= 0) {
                height = view.getContext().getResources().getDisplayMetrics().heightPixels;
            }
        }
        return height;
    }

    private static int getViewWidth(View view) {
        int width = 0;
        if (view != null) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            // Same fallback order as getViewHeight, applied to the width.
            if (params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = view.getWidth();
            }
            if (width <= 0 && params != null) {
                width = params.width;
            }
            if (width <= 0) {
                width = getMaxFieldValue(view, "mMaxWidth");
            }
            if (width <= 0) {
                width = view.getContext().getResources().getDisplayMetrics().widthPixels;
            }
        }
        return width;
    }

    private static int getMaxFieldValue(Object object, String fieldName) {
        int value = 0;
        try {
            // The field is looked up on ImageView, so for any other view getInt throws and the
            // catch leaves 0. Integer.MAX_VALUE is excluded because it is ImageView's unset value.
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = field.getInt(object);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
            // field not readable: keep 0
        }
        return value;
    }

    /**
     * Plain width and height pair; the fields are package-visible so ImageSizeUtils reads them
     * directly.
     */
    public static class ImageSize {

        int width;
        int height;

        public ImageSize() {
        }

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String  toString() {
            return "ImageSize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
