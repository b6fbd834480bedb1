package cn.miteren.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

/**
 * Fetches each HTML image synchronously by URL while the HTML is parsed, so it must not run on the
 * main thread there; any failure yields null and Html shows no image.
 */
class HtmlImageDownloader implements Html.ImageGetter {

    @Override
    public Drawable getDrawable(String source) {
        try {
            AppUtils.inputStream = new URL(source).openStream();
            Drawable drawable = Drawable.createFromStream(AppUtils.inputStream, "");
            AppUtils.inputStream.close();
            // createFromStream gives null for data it cannot decode.
            if (drawable == null) {
                return null;
            }
            // Html draws with these bounds, so an image without them would take no space.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }
}
