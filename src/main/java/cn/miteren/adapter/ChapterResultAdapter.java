/*
 * Feeds an expandable list where each group is a SaveInvolve chapter and its children are the
 * entries of that chapter's child list, showing question totals and correct answers for each.
 * Group and child rows inflate the same item_involve_group layout and cache their views in an
 * InvolveHolder stored as the row tag, then differ in which parts they show: groups get an
 * expand-state icon and a progress bar, while children hide the bar and show the small upper line.
 * The list passed in is held by reference, not copied, so changes to it appear after the list view
 * redraws.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.bean.SaveInvolve;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

import java.util.List;

public class ChapterResultAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<SaveInvolve> involves;

	public ChapterResultAdapter(Context context, List<SaveInvolve> involves) {
		this.context=context;
		this.involves=involves;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return involves.get(groupPosition).child.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (the first child of every group has id 0); hasStableIds
		// returns false, so the list does not rely on these ids being unique.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		InvolveHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			holder = new InvolveHolder();
			convertView = AppUtils.inflateWithTheme(R.layout.item_involve_group);
			holder.titleView = (TextView) convertView.findViewById(R.id.involve_title);
			holder.infoView = (TextView) convertView.findViewById(R.id.involve_info);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.involve_pb);
			holder.groupLine = convertView.findViewById(R.id.involve_group_line);
			holder.resultUpLine=convertView.findViewById(R.id.exe_result_upline);
			holder.testpointIcon=(ImageView) convertView.findViewById(R.id.testpoint_iv);
			holder.testpointUpLine=convertView.findViewById(R.id.testpoint_group_upline);
			convertView.setTag(holder);
		}else {
			holder=(InvolveHolder) convertView.getTag();
		}

		// Set on every bind so the row never keeps the visibility a previous binding left.
		holder.testpointUpLine.setVisibility(View.VISIBLE);

		// The group line is hidden under the last child of a group and shown under the others.
		if (isLastChild) {
			holder.groupLine.setVisibility(View.GONE);
		}else {
			holder.groupLine.setVisibility(View.VISIBLE);
		}

		Drawable drawable= AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_center),R.attr.colorPagerText);
		holder.testpointIcon.setImageDrawable(drawable);
		// Children hide the result line and the progress bar; only group rows fill the bar.
		holder.resultUpLine.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.titleView.setText(involves.get(groupPosition).child.get(childPosition).sectionName);
		// Builds HTML text such as 共 20 道,答对 15 道 for sectionCount 20 and trueSectionCount 15,
		// with the total in dark grey and the correct count in green, both enlarged with big.
		holder.infoView.setText(Html.fromHtml("共 <font color=#262626><big>"+involves.get(groupPosition).child.get(childPosition).sectionCount
				+"</big></font> 道,"+"答对"+" <font color=#00ff00><big>"+involves.get(groupPosition).child.get(childPosition).trueSectionCount+
				"</big></font> 道"));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return  involves.get(groupPosition).child.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return involves.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return involves.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		InvolveHolder holder;
		if (convertView == null) {
			holder = new InvolveHolder();
			convertView = AppUtils.inflateWithTheme(R.layout.item_involve_group);
			holder.titleView = (TextView) convertView.findViewById(R.id.involve_title);
			holder.infoView = (TextView) convertView.findViewById(R.id.involve_info);
			
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.involve_pb);
			holder.groupLine = convertView.findViewById(R.id.involve_group_line);
			holder.testpointIcon=(ImageView) convertView.findViewById(R.id.testpoint_iv);
			holder.testpointUpLine=convertView.findViewById(R.id.testpoint_group_upline);
			convertView.setTag(holder);
		}else {
			holder=(InvolveHolder) convertView.getTag();
		}

		// Fixes the upper line at 1 dp wide and 3 dp tall, then hides it with INVISIBLE so it
		// still takes up its space in the row.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(1.0), AppUtils.dpToPx(3.0));
		holder.testpointUpLine.setLayoutParams(linearParams);
		holder.testpointUpLine.setVisibility(View.INVISIBLE);

		Drawable drawable;
		// Expanded groups show the second icon and the group line; collapsed groups show the first
		// icon and hide the line.
		if (isExpanded) {
			drawable= AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_second), R.attr.colorPagerText);
			holder.groupLine.setVisibility(View.VISIBLE);
		}else {
			drawable= AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_first), R.attr.colorPagerText);
			holder.groupLine.setVisibility(View.GONE);
		}
		holder.testpointIcon.setImageDrawable(drawable);

		// Concatenating with an empty string turns a null chapterName into the text null instead
		// of passing null to setText.
		holder.titleView.setText(""+involves.get(groupPosition).chapterName);
		holder.infoView.setText(Html.fromHtml("共 <font color=#262626><big>"+involves.get(groupPosition).chapterCount+"</big></font> 道,"
				+"答对 <font color=#00ff00><big>"+involves.get(groupPosition).truechapterCount+"</big></font> 道"));

		// Max is set before progress because ProgressBar clamps progress to its max; with
		// chapterCount 40 and truechapterCount 30 the bar is three quarters full, and with
		// chapterCount 0 it stays empty.
		holder.progressBar.setMax(involves.get(groupPosition).chapterCount);
		holder.progressBar.setProgress(involves.get(groupPosition).truechapterCount);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are reported as not selectable, so they do not act as clickable list items.
		return false;
	}

}
