/*
 * Registers two tabs with their own titles and tags, both showing PlaceholderFragment2.
 */
package cn.miteren.fragment;

import cn.miteren.adapter.TabPagerAdapter;
import cn.miteren.base.TabPagerFragment;

public class StudyTabProvider extends TabPagerFragment {

	@Override
	protected void setupPages(TabPagerAdapter adapter) {
		adapter.addTab("章节课", "study_chapter", PlaceholderFragment2.class);
		adapter.addTab("讲义", "study_lesson", PlaceholderFragment2.class);
	}

}
