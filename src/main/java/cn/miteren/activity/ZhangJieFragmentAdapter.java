/*
 * Pager adapter whose pages are built from fragment class names.
 */
package cn.miteren.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ZhangJieFragmentAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Context context;
    public ZhangJieFragmentAdapter(FragmentManager fm, String[] titles, Context context) {
        super(fm);
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each titles entry is a fragment class name that Fragment.instantiate creates through its
        // no-argument constructor; the page count is the array length.
        return Fragment.instantiate(context, titles[position]);
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
