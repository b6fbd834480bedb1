/*
 * Reports exactly one page to a pager but matches no view to any page object.
 */
package cn.miteren.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

public class EmptyPagerAdapter extends PagerAdapter {

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return false;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
