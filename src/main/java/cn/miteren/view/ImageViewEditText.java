package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Chat input that holds text with inline emoji images (image spans); only the EditText API is
 * used.
 */
public class ImageViewEditText extends EditText {

    public ImageViewEditText(Context context) {
        super(context);
    }

    public ImageViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
