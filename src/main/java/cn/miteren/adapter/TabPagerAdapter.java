/*
 * Holds tab descriptions for a ViewPager and its PagerSlidingTabStrip, and creates each page's
 * fragment from a class when the pager asks for it. The constructor attaches the adapter to the
 * pager and binds the strip to the pager. After that, addTab, addTabs and clearTabs keep the
 * strip's tab views and the tabs list in step, index for index, and notify the pager on each
 * change.
 */
package cn.miteren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.miteren.bean.ViewPageInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.PagerSlidingTabStrip;

import java.util.ArrayList;

@SuppressLint("Recycle")
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;

    private final ArrayList<ViewPageInfo> tabs = new ArrayList<>();

    protected PagerSlidingTabStrip tabStrip;

    private final ViewPager viewPager;

    public TabPagerAdapter(FragmentManager fm, PagerSlidingTabStrip pagerSlidingTabStrip, ViewPager pager) {
        super(fm);
        context = pager.getContext();
        tabStrip = pagerSlidingTabStrip;
        viewPager = pager;
        // The adapter is set on the pager before the strip is bound, so the pager already carries
        // this adapter when the strip receives it.
        viewPager.setAdapter(this);
        tabStrip.setViewPager(viewPager);
    }

    public void addTab(String tag, String title, Class<?> clss) {
        addPageTab(new ViewPageInfo(tag, title, clss));
    }

    public void addTabs(ArrayList<ViewPageInfo> viewPageInfos) {
        for (ViewPageInfo info : viewPageInfos) {
            addPageTab(info);
        }
    }

    private void addPageTab(ViewPageInfo pagerInfo) {
        // A null description is skipped. Each added tab triggers its own notifyDataSetChanged, so
        // adding three tabs through addTabs notifies three times.
        if (pagerInfo != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.base_viewpage_fragment_tab_item, null, false);
            TextView textView = (TextView) view.findViewById(R.id.tab_title);
            textView.setText(pagerInfo.title);
            tabStrip.addTab(view);
            tabs.add(pagerInfo);
            notifyDataSetChanged();
        }
    }

    public void clearTabs() {
        // With no tabs, nothing is removed and nothing is notified.
        if (!tabs.isEmpty()) {
            tabStrip.removeAllTabs();
            tabs.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    // Pages are always recreated when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = tabs.get(position);
        // Fragment.instantiate creates the page by reflection, so the class must be a Fragment
        // subclass with a public no-argument constructor.
        return Fragment.instantiate(context, info.clss.getName());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

}
