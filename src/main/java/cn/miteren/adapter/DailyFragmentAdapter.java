/*
 * Serves five PracticeFragment pages and lets callers push a GetEveryDayInfo into one page through
 * updatePageInfo. Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged makes the
 * pager drop and re-add its pages.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.miteren.bean.GetEveryDayInfo;
import cn.miteren.fragment.PracticeFragment;

import java.util.List;

public class DailyFragmentAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<PracticeFragment> fragments;

    public DailyFragmentAdapter(Context context, FragmentManager manager, List<PracticeFragment> fragments, String defaultSelect) {
        super(manager);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count is fixed at 5, so the fragments list must hold at least five entries or
        // getItem throws.
        return 5;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are recreated on every notifyDataSetChanged
        return POSITION_NONE;
    }

    public void updatePageInfo(int position, GetEveryDayInfo dayInfo) {
        fragments.get(position).setDayInfo(dayInfo);
    }
}
