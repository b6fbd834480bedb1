package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.miteren.utils.ScaleImageView;

/**
 * Enlarged image in the HTML image popup; the name layouts and code use for a ScaleImageView.
 */
public class MatrixImageView extends ScaleImageView {

    public MatrixImageView(Context context) {
        super(context);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
