/*
 * Renders one node of a chapter tree as an expandable list with a single group row for the node
 * itself and one child row per entry in its Children. Each child row holds a nested
 * ExpandListViewOnMeasure that gets a fresh ChapterExpandAdapter for that child, so the tree is
 * drawn by recursion, one adapter per node. The type field picks what the row shows (study
 * minutes, grasp counts or download state) and which message a tap on the icon sends to the shared
 * Handler. setPlayingId, setDownloadManager and setHidden are read in getGroupView, so they must
 * be set before the list draws.
 */
package cn.miteren.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

/**
 * 章节的列表
 *
 */
public class ChapterExpandAdapter extends BaseExpandableListAdapter {

    /**
     * The node shown by this adapter; it is also the payload of every message ChapterClickListener
     * sends.
     */
    ClassHoursList hours;


    Handler handler;
    /**
     * Display mode read by getGroupView and ChapterClickListener: 0 shows minutes and learner
     * count, 1 shows grasp counts, 2 shows minutes plus download state.
     */
    int type;
    /**
     * Set from isLastChild by the parent's getChildView; for a node with no children, true hides
     * the group line.
     */
    private boolean hideEmptyHint;
    private boolean hidden;
    private String playingId;
    private DownloadDatabase downloadManager;

    public ChapterExpandAdapter(ClassHoursList hours, Handler handler, int type, boolean hideEmptyHint) {
        this.hours = hours;
        this.handler = handler;
        this.type = type;
        this.hideEmptyHint = hideEmptyHint;
    }

    @Override
    public int getGroupCount() {
        // A single group, which is the node itself; its children appear under it when it is
        // expanded.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Children may be null; the resulting NullPointerException is caught and the count stays
        // 0, so a leaf node shows no child rows.
        try {
            count = hours.Children.size();
        } catch (Exception e) {
        }

        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        TestPointViewHolder holder;
        // blankView is hidden only when the row is inflated, since no later step shows it again.
        if (convertView == null) {
            convertView = AppUtils.inflateWithTheme(R.layout.item_testpoint_group);
            holder = new TestPointViewHolder(convertView);//初始化holder
            holder.blankView.setVisibility(View.GONE);

            convertView.setTag(holder);//给view设置holder
        } else {
            holder = (TestPointViewHolder) convertView.getTag();//获取holder
        }
        holder.upLineView.setVisibility(View.VISIBLE);
        Drawable drawable = null;

        // The arrow icon follows the expanded state; for a node without children, the step below
        // replaces it with the center icon.
        if (!isExpanded) {
            drawable = AppUtils.getBoundedDrawable(R.mipmap.kaodianlianxi_first);
        } else {
            drawable = AppUtils.getBoundedDrawable(R.mipmap.kaodianlianxi_second);
        }

        //如果当前条目没有子项，更改图标和线条状态
        if (hours.Children == null || hours.Children.size() <= 0) {
            drawable = AppUtils.getBoundedDrawable(R.mipmap.kaodianlianxi_center);

            if (hideEmptyHint) {
                holder.groupLineView.setVisibility(View.GONE);
            }

            if (!hidden) {
                holder.groupLineView.setVisibility(View.VISIBLE);
            }
        }

        holder.upLineView.setVisibility(View.VISIBLE);

        drawable = AppUtils.tintDrawable(drawable, R.attr.colorPagerText);
        holder.pointIcon.setImageDrawable(drawable);

        holder.titleView.setText("" + hours.Title);

        // The bar shows minutes by default, and type 1 later resets it to grasp counts. Example:
        // VideoLength 45 with HasStudyLength 30 fills two thirds of the bar, and type 0 shows
        // 30/45分.
        holder.progressBar.setMax(hours.VideoLength);
        holder.progressBar.setProgress(hours.HasStudyLength);
        if (type == 0) {
            holder.pBuyText.setText(hours.pBuy + "人在学");
            holder.countText.setText(hours.HasStudyLength + "/" + hours.VideoLength + "分");
            holder.progressBar.setMax(hours.VideoLength);
            holder.progressBar.setProgress(hours.HasStudyLength);
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.new_home_live_normal), R.attr.colorTheme));
        } else if (type == 1) {
            holder.pBuyText.setVisibility(View.GONE);
            holder.countText.setText(hours.TotalHasGraspCount + "/" + hours.TotalGraspCount + "个");
            holder.progressBar.setMax(hours.TotalGraspCount);
            holder.progressBar.setProgress(hours.TotalHasGraspCount);
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.handout_select), R.attr.colorTheme));
        } else if (type == 2) {

            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.u_download), R.attr.colorTheme));
            holder.pBuyText.setVisibility(View.VISIBLE);
            holder.pBuyText.setText(hours.pBuy + "人在学");
            holder.countText.setText(hours.HasStudyLength + "/" + hours.VideoLength + "分");
            holder.progressBar.setMax(hours.VideoLength);
            holder.progressBar.setProgress(hours.HasStudyLength);

            // Without a download manager, type 2 keeps the download icon and never checks for a
            // finished download.
            if (downloadManager != null) {
                boolean exist = downloadManager.hasClassHours(hours.Id);
                DebugLog.log("studyPager isExist:" + exist);
                if (exist) {
                    holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.already_download), R.attr.colorPagerText));
                }
            }
        }


        // Checked after the type block, so the playing icon wins over the download and lesson
        // icons; the buy check below can still replace it.
        if (!TextUtils.isEmpty(playingId)
                && playingId.equals(hours.Id)) {
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.playing_zhangjieke), R.attr.colorPagerText));
        }

        // For ClassHoursType 1 or 2, the icon shows only when VideoUnique is non-empty; other
        // class-hour types skip this and go on to the buy check.
        if (hours.ClassHoursType == 1 || hours.ClassHoursType == 2) {
            //没有视频时隐藏图标
            if (TextUtils.isEmpty(hours.VideoUnique)) {
                holder.chapterTestIcon.setVisibility(View.GONE);
            } else {
                holder.chapterTestIcon.setVisibility(View.VISIBLE);
            }

        }

        //如果需要支付
        if (!hours.HasBuy && hours.ClassHoursType != 1 && hours.ClassHoursType != 2) {
            // An unbought item of any other ClassHoursType always shows the buy icon, which
            // replaces any icon picked above, including the playing one.
            holder.chapterTestIcon.setVisibility(View.VISIBLE);
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.buy_order), R.attr.colorTheme));
        }

        String userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");

        // A new listener is attached on each bind; ChapterClickListener reads this adapter's hours
        // and type when tapped.
        holder.chapterTestIcon.setOnClickListener(new ChapterClickListener(this));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildListHolder holder = null;
        if (convertView == null) {
            convertView = AppUtils.inflateWithTheme(R.layout.study_pager_child);
            holder = new ChildListHolder(convertView);//初始化holder
            convertView.setTag(holder);//给view设置holder
        } else {
            holder = (ChildListHolder) convertView.getTag();//获取holder

        }

        // Builds a new adapter on every bind, even for a recycled row, and passes isLastChild as
        // the child's hideEmptyHint; playingId, the download manager and hidden are not passed on.
        ChapterExpandAdapter chapterExpandAdapter = new ChapterExpandAdapter(hours.Children.get(childPosition), handler, type, isLastChild);
        holder.childList.setAdapter(chapterExpandAdapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Compared with hours.Id in getGroupView to mark the item now playing; null or empty marks
     * none.
     */
    public void setPlayingId(String playingId) {
        this.playingId = playingId;
    }

    public void setDownloadManager(DownloadDatabase downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * When false, getGroupView shows the group line of a node that has no children.
     */
    public void setHidden(boolean hidden) {
        DebugLog.log("ishidden:" + hidden);
        this.hidden = hidden;
    }
}
