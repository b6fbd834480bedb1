package cn.miteren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog whose whole content is a view the caller has inflated (title, text and buttons come from
 * that view).
 */
public class ContentDialog extends Dialog {

    public ContentDialog(Context context, int themeResId, View contentView) {
        super(context, themeResId);
        setContentView(contentView);
    }
}
