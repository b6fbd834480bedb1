package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView under the project's own name (only the ScrollView API is used).
 */
public class MyScrollView extends ScrollView {

    /**
     * Constructor for creating the view in code.
     */
    public MyScrollView(Context context) {
        super(context);
    }

    /**
     * The constructor LayoutInflater calls. Without it the view cannot be declared in layout XML.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
