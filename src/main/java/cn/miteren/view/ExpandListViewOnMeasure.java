package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that measures all of its rows, so it shows at full height inside a
 * ScrollView or another list.
 */
public class ExpandListViewOnMeasure extends ExpandableListView {

    public ExpandListViewOnMeasure(Context context) {
        super(context);
    }

    public ExpandListViewOnMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
