/*
 * Html image callback for ChoiceOptionAdapter. For each img tag it switches the adapter's current
 * row from text to image and starts a Picasso load of the source into that image view, printing
 * any error. It returns the adapter's placeholder, which is null after each getView.
 */
package cn.miteren.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import cn.miteren.utils.AppUtils;

class HtmlImageGetter implements Html.ImageGetter {


    final ChoiceOptionAdapter adapter;

    HtmlImageGetter(ChoiceOptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        adapter.holder.contentView.setVisibility(View.GONE);
        adapter.holder.imageView.setVisibility(View.VISIBLE);
        try {
            com.squareup.picasso.Picasso.with(AppUtils.getContext()).load(source).into(adapter.holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter.placeholderDrawable;
    }
}
