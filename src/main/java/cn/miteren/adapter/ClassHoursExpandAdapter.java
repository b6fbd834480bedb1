/*
 * Backs an expandable list of class-hour groups whose children each host a nested list driven by
 * ChapterExpandAdapter. The mode field (0 online study, 1 test-point practice, 2 download) chooses
 * the counters, progress source and action icon of every group row. The download checker and the
 * playing id can override that icon. Taps on the icon go through ChapterClickListener2 to the
 * shared Handler. Setters change state without notifying the list, so callers must refresh the
 * view themselves.
 */
package cn.miteren.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import java.util.List;

public class ClassHoursExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Each group's Children list supplies both the child count and the data for each nested child
     * adapter.
     */
    private List<ClassHoursList> data;
    /**
     * Holds only the child adapter built most recently, so setDownloadChecker reaches just that
     * one nested list.
     */
    private ChapterExpandAdapter childAdapter;//子适配器
    /**
     * Package-visible so ChapterClickListener2 can post chapter taps through it.
     */
    Handler handler;

    int mode;//0,在线学习，1考点练习 2下载

    private String subjectId = "";


    /**
     * Optional. While it is null, download mode never shows the already-downloaded icon, and child
     * adapters receive no download manager.
     */
    private DownloadDatabase downloadChecker;

    public ClassHoursExpandAdapter(List<ClassHoursList> data, Handler handler) {
        this.data = data;
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        int temp = 0;
        try {
            temp = data.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int temp = 0;
        try {
            // A group with null Children throws here; the exception is caught and the group
            // reports no children.
            temp = data.get(groupPosition).Children.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself, not the ClassHoursList, so callers must look up data by
        // index.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they stay stable only while the list order does not change.
        return true;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        TestPointViewHolder holder = null;
        if (convertView == null) {
            convertView = AppUtils.inflateWithTheme(R.layout.item_testpoint_group);
            holder = new TestPointViewHolder(convertView);
            holder.blankView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (TestPointViewHolder) convertView.getTag();
        }

        ClassHoursList classHours = data.get(position);

        /*-- 设置对应条目的样式 --*/
        Drawable drawable;//背景图
        // A collapsed group hides its connector lines and uses the first icon. An expanded group
        // shows the lines and uses the second icon.
        if (!isExpanded) {
            holder.groupLineView.setVisibility(View.INVISIBLE);
            holder.groupLineGapView.setVisibility(View.INVISIBLE);
            drawable = AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_first);
        } else {
            holder.groupLineView.setVisibility(View.VISIBLE);
            holder.groupLineGapView.setVisibility(View.VISIBLE);
            drawable = AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_second);
        }
        // The upper line is 1dp wide and 3dp tall. For a group with no children it is 7dp tall and
        // the group lines are removed, to fill the gap they leave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(1.0), AppUtils.dpToPx(3.0));//控制上面线条
        if (classHours.Children == null || classHours.Children.size() <= 0) {//没有子章节时隐藏线条
            drawable = AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_center);
            holder.groupLineView.setVisibility(View.GONE);
            holder.groupLineGapView.setVisibility(View.GONE);
            params = new LinearLayout.LayoutParams(AppUtils.dpToPx(1.0), AppUtils.dpToPx(7.0));//控制上面线条
        }
        /*-- 设置对应条目的样式 -- over*/

        holder.upLineView.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the line's space in the layout, so the sizes above still shift the icon.
        holder.upLineView.setLayoutParams(params);


        /*-- 设置对应条目的文字、颜色、图标等 --*/
        Drawable pointIcon = AppUtils.tintDrawable(drawable, R.attr.colorPagerText);
        holder.pointIcon.setImageDrawable(pointIcon);
        holder.titleView.setText(classHours.Title + "");
        // Progress defaults to watched minutes out of video length. Mode 1 overwrites this with
        // grasp counts below.
        holder.progressBar.setMax(classHours.VideoLength);
        holder.progressBar.setProgress(classHours.HasStudyLength);
        /*-- 设置对应条目的文字、颜色、图标等 over--*/

        if (mode == 0) {
            holder.pBuyText.setVisibility(View.VISIBLE);
            holder.pBuyText.setText(classHours.pBuy + "人在学");
            holder.countText.setText(classHours.HasStudyLength + "/" + classHours.VideoLength + "分");
            holder.progressBar.setMax(classHours.VideoLength);
            holder.progressBar.setProgress(classHours.HasStudyLength);
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.new_home_live_normal), R.attr.colorTheme));
        } else if (mode == 1) {//考点练习不显示PBuy
            holder.pBuyText.setVisibility(View.GONE);
            holder.countText.setText(classHours.TotalHasGraspCount + "/" + classHours.TotalGraspCount + "个");
            holder.progressBar.setMax(classHours.TotalGraspCount);
            holder.progressBar.setProgress(classHours.TotalHasGraspCount);
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.handout_select), R.attr.colorTheme));
        } else if (mode == 2) {//下载模式
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.u_download), R.attr.colorPagerText));
            holder.pBuyText.setVisibility(View.VISIBLE);
            holder.pBuyText.setText(classHours.pBuy + "人在学");
            holder.countText.setText(classHours.HasStudyLength + "/" + classHours.VideoLength + "分");
            holder.progressBar.setMax(classHours.VideoLength);
            holder.progressBar.setProgress(classHours.HasStudyLength);

            // The icon switches to already-downloaded only when a checker is set and it reports
            // this group's Id.
            if (downloadChecker != null) {
                boolean isExist = downloadChecker.hasClassHours(classHours.Id);
                DebugLog.log("studyPager isExist:" + isExist);
                if (isExist)
                    holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.already_download), R.attr.colorPagerText));
            }
        }

        /*-- 播放样式 --*/
        if (!TextUtils.isEmpty(playingId) && playingId.equals(classHours.Id)) {
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.playing_zhangjieke), R.attr.colorPagerText));
        }
        /*-- 播放样式 over --*/

        holder.chapterTestIcon.setVisibility(View.VISIBLE);
        /*-- 考点无图标 --*/
        if (classHours.ClassHoursType == 1 || classHours.ClassHoursType == 2) {
            if (TextUtils.isEmpty(classHours.VideoUnique)) {
                holder.chapterTestIcon.setVisibility(View.GONE);
            } else {
                holder.chapterTestIcon.setVisibility(View.VISIBLE);
            }
        }
        /*-- 考点无图标 over --*/

        if (!classHours.HasBuy && classHours.ClassHoursType != 1
                && classHours.ClassHoursType != 2) {
            holder.chapterTestIcon.setVisibility(View.VISIBLE);
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.buy_order), R.attr.colorTheme));
        }

        String SUserName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String SSubjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");

        // A fresh listener on each bind ties the icon to this row's current chapter. It also puts
        // back the listener that download mode removes after a tap.
        holder.chapterTestIcon.setOnClickListener(new ChapterClickListener2(this,classHours));//章节点击事件
        return convertView;
    }


    /**
     * Builds a new ChapterExpandAdapter for the child on every bind and sets it on the row's
     * nested list. It passes along the handler, the mode, the playing id and the download checker.
     */
    public View getChildView(final int position, final int childPosition,
                             final boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildListHolder holder;//ViewHolder相当于存储数据的容器

        if (convertView == null) {
            convertView = AppUtils.inflateWithTheme(R.layout.study_pager_child);//加载item的布局
            holder = new ChildListHolder(convertView);//Holder是定义的ViewHolder(存储数据的容器)
            convertView.setTag(holder);

        } else {
            holder = (ChildListHolder) convertView.getTag();//拿到Holder
        }

        childAdapter = new ChapterExpandAdapter(data.get(position).Children.get(childPosition), handler, mode,isLastChild);
        DebugLog.log("childPosition：" + childPosition + "data.size():" + data.size());
        // Marks the group's last child as hidden. With 3 children, only childPosition 2 gets true.
        childAdapter.setHidden((childPosition >= data.get(position).Children.size() - 1) ? true : false);
        childAdapter.setPlayingId(playingId);//设置当前播放ID
        if (downloadChecker != null) {
            childAdapter.setDownloadManager(downloadChecker);
        }
        holder.childList.setAdapter(childAdapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Swaps data and mode without calling notifyDataSetChanged.
     */
    public void setDataWithMode(List<ClassHoursList> data, int mode) {
        this.data = data;
        this.mode = mode;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    private String playingId;

    /**
     * Also pushes the checker into the last-built child adapter and refreshes that one. Other
     * nested lists pick it up only when they are bound again.
     */
    public void setDownloadChecker(DownloadDatabase downloadChecker) {
        this.downloadChecker = downloadChecker;
        if (childAdapter != null) {
            childAdapter.setDownloadManager(downloadChecker);
            childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read by the next bind of group and child rows, and compared with ClassHoursList.Id.
     */
    public void setPlayingId(String playingId) {
        this.playingId = playingId;
    }
}
