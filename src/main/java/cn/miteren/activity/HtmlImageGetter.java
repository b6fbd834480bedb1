/*
 * Supplies images for Html.fromHtml by downloading each image source URL and decoding the stream
 * into a Drawable with enlarged bounds.
 */
package cn.miteren.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import cn.miteren.utils.AppUtils;

import java.net.URL;

class HtmlImageGetter implements Html.ImageGetter {

    final PPLiveVIPDetailHtmlRunnable parent;

    HtmlImageGetter(PPLiveVIPDetailHtmlRunnable parent) {
        this.parent = parent;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        URL url;
        try {
            url = new URL(source);
            Log.i("ytt", "source:" + source);
            drawable = Drawable.createFromStream(url.openStream(), ""); //获取网路图片
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a network error, returns the still-null
            // drawable.
            return drawable;
        }
        if (drawable == null) {
            return null;
        }
        // Bounds start 20dp down and add 90dp to the intrinsic width and 50dp to the height; if
        // dpToPx doubles its argument, a 100x60 px image gets bounds (0,40)-(280,160).
        drawable.setBounds(0, AppUtils.dpToPx(20.0),
                drawable.getIntrinsicWidth() + AppUtils.dpToPx(90.0), drawable.getIntrinsicHeight() + AppUtils.dpToPx(50.0)); // 设置边界
        return drawable;
    }
}
