/*
 * Pages a list of ready-made fragments in list order; the one-argument constructor leaves the list
 * empty, so the pager shows no pages.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DefaultFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    public DefaultFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public DefaultFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
        super(fm);
        // The caller's list is kept by reference, so later changes to it change what getCount and
        // getItem return.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
