package cn.miteren.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager with the project's own page-change listener type, which setOnPageChangeListener
 * takes.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    /**
     * Needed so the pager can be inflated from layout XML; the one-argument form is for code.
     */
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three ViewPager page callbacks, under this pager's name.
     */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
