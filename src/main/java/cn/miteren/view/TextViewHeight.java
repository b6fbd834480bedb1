package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for list rows whose height follows its text (only the TextView API is used).
 */
public class TextViewHeight extends TextView {

    public TextViewHeight(Context context) {
        super(context);
    }

    public TextViewHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
