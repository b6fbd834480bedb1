/*
 * Handles a tap on a row of the record tree and chooses what to do from the node's getCount()
 * level. Level 0 nodes toggle. Level 1 courses either expand or fetch their class hours. Level 2
 * hours toggle download selection when displayMode is 1. The selection is kept in
 * adapter.selectedIds and pushed to the player screen and the adapter.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.RecentClassHours;
import cn.miteren.bean.RecordDetailBean.RecordDetailData.Subjects.Courses;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.TreeNode;

class RecordItemClickListener implements View.OnClickListener {

    final RecordListAdapter adapter;
    final int position;

    RecordItemClickListener(RecordListAdapter cl, int pos) {
        this.adapter = cl;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("点击位置position:" + position);
        TreeNode childnode = adapter.visibleItems.get(position);
        if (childnode.getCount() == 0) {
            adapter.toggleExpand(position);
        } else if (childnode.getCount() == 1) {
            Courses courses = (Courses) (adapter.visibleItems.get(position)).getTag();
            if (courses.IsExpired) {
                adapter.toast.showToast("该课时已过期");
                return;
            }
            //展开状态点击直接收起
            if (childnode.isChecked()) {
                adapter.toggleExpand(position);
            } else {
                // Cached hours expand at once. A course never requested fetches its hours, and
                // RecordHandler message 4 later adds and expands them. A course already requested
                // with no hours is toggled and shows a notice.
                if ((courses.RecentClassHours != null && courses.RecentClassHours.size() > 0)
                        || courses.OldClassHours != null && courses.OldClassHours.size() > 0) {
                    courses.isRequestData = true;
                    adapter.toggleExpand(position);
                    DebugLog.log("展开数据");
                } else if (!courses.isRequestData) {
                    adapter.requestClassHours(courses.Id, position);
                    DebugLog.log("没请求过数据");
                } else {
                    courses.isRequestData = true;
                    adapter.toggleExpand(position);
                    adapter.toast.showToast("课程更新中，敬请期待...");
                    DebugLog.log("请求过数据  没有数据");
                }
                adapter.visibleItems.get(position).setData(courses);
            }
        } else if (childnode.getCount() == 2 && adapter.displayMode == 1) {
            //第三级别数据点击  下载
            if (childnode.getTag() instanceof RecentClassHours) {
                RecentClassHours recentClassHours = (RecentClassHours) childnode.getTag();
                if (recentClassHours.ClassHoursStatus == 0
                        || recentClassHours.ClassHoursStatus == 5) {
                    // selectedIds holds ids each followed by a comma. Prefixing a comma bounds
                    // every id by commas, so a match cannot hit part of a longer id. Example: with
                    // "12,34," and id 34, ",12,34," contains ",34,", becomes ",12," and then "12,"
                    // after the first character is dropped. Adding 56 to that gives "12,56,".
                    if (("," + adapter.selectedIds).contains("," + recentClassHours.Id + ",")) {
                        adapter.selectedIds = ("," + adapter.selectedIds)
                                .replace("," + recentClassHours.Id + ",", ",").substring(1);
                        DebugLog.log("取消选中");
                    } else {
                        adapter.selectedIds = adapter.selectedIds + recentClassHours.Id + ",";
                        DebugLog.log("选中状态");
                    }
                    DebugLog.log("下载的id:" + adapter.selectedIds);
                } else if (recentClassHours.ClassHoursStatus == 1) {
                    adapter.toast.showToast("请先报名...");
                } else {
                    adapter.toast.showToast("本视频暂时未提供下载...");
                }
            }

            // This sync and redraw run after every level 2 tap in this mode, even when the
            // selection did not change.
            if (adapter.context instanceof RecordPlayActivity) {
                ((RecordPlayActivity) adapter.context).setSelectedIds(adapter.selectedIds);
            }
            adapter.setSelectedIds(adapter.selectedIds);
            adapter.notifyDataSetChanged();
        }
    }
}
