/*
 * Builds pager pages from an array of fragment class names, one page per name, creating each
 * fragment by reflection through Fragment.instantiate with no arguments. FragmentPagerAdapter
 * calls getItem only when it has no existing fragment for that position.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.miteren.bean.StudyChapterBean;

public class ClassFragmentPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private String[] fragmentClasses;//需要创建的fragment的类名

	private StudyChapterBean chapter;

	public ClassFragmentPagerAdapter(Context context, FragmentManager fm, String[] fragmentClasses) {
		super(fm);
		this.context = context;
		this.fragmentClasses = fragmentClasses;
	}

	@Override
	public int getCount() {
		return fragmentClasses.length;
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(context, fragmentClasses[position]);
	}
}
