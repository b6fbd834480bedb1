/*
 * Supplies a list of fragments to a ViewPager and caches the count whenever the list is set. After
 * setFragments swaps the list, POSITION_NONE and shifted item ids make the pager rebuild every
 * page instead of reusing the old fragments.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter{
	private List<Fragment> fragments;
	private int count;
	private Context context;
	private long itemIdOffset = 0;


	public FragmentListAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.count = fragments == null ? 0 : fragments.size();
		this.context = context;
	}

	public int getCount() {
		return count;
	}

	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as gone, so notifyDataSetChanged makes the pager remove and
		// re-add all pages.
		return POSITION_NONE;
	}

	@Override
	public long getItemId(int position) {
		return position + itemIdOffset;
	}

	public void offsetItemIds(int value) {
		// Example: with 3 pages and value 0 the offset grows by 3. Ids 0..2 become 3..5, so
		// FragmentPagerAdapter looks up new fragment tags.
		itemIdOffset += getCount() + value;
	}

	public void setFragments(List<Fragment> fragments){
		this.fragments = fragments;
		this.count = fragments == null ? 0 : fragments.size();
	}
}
