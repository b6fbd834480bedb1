/*
 * Base fragment for a tabbed pager. onViewCreated finds the tab strip, pager and empty layout in
 * base_viewpage_fragment and builds a TabPagerAdapter over them. It then calls init before
 * setupPages, so subclasses can prepare state before adding pages. The view fields stay null until
 * onViewCreated runs.
 */
package cn.miteren.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.miteren.adapter.TabPagerAdapter;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.EmptyLayout;
import cn.miteren.view.PagerSlidingTabStrip;

/**
 * 封装含有ViewPager的Fragment
 */
public abstract class TabPagerFragment extends Fragment {

    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected EmptyLayout emptyLayout;
    protected TabPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null root ignores the layout params declared on the XML root.
        return inflater.inflate(R.layout.base_viewpage_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabStrip = (PagerSlidingTabStrip) view
                .findViewById(R.id.pager_tabstrip);
        viewPager = (ViewPager) view.findViewById(R.id.pager_viewpager);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // The child fragment manager keeps the page fragments nested under this fragment.
        adapter = new TabPagerAdapter(getChildFragmentManager(),
                tabStrip, viewPager);
        // init runs after every view field and the adapter are assigned, and before setupPages
        // adds pages.
        init();
        setupPages(adapter);
    }

    protected void init() {
    }

    /**
     * 设置ViewPager里的多个页面
     */
    protected abstract void setupPages(TabPagerAdapter adapter);

}
