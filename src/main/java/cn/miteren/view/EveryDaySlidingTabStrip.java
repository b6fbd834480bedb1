package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Tab strip of the daily practice pager, whose tabs are views made by the caller.
 */
public class EveryDaySlidingTabStrip extends PagerSlidingTabStrip {

    public EveryDaySlidingTabStrip(Context context) {
        super(context);
    }

    public EveryDaySlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabViews(List<View> tabViews) {
        for (View tab : tabViews) {
            addTab(tab);
        }
    }
}
