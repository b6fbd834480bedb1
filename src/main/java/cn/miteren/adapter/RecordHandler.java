/*
 * Receives results for a RecordListAdapter on the thread whose Looper it was created on, chosen by
 * msg.what, with msg.obj holding a JSON string. Codes 2 and 3 are only logged. Code 4 carries
 * class hours for the course node at adapter.loadingPosition: it adds them under that node, caches
 * them on the node's Courses tag and expands it. Code 1 carries live room info and either opens
 * the live screen or shows the server message.
 */
package cn.miteren.adapter;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.LivingInfo;
import cn.miteren.bean.RecordDetailBean.RecordDetailData.Subjects.Courses;
import cn.miteren.bean.RecordDetailSpreadBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.TreeNode;

import com.google.gson.Gson;

class RecordHandler extends Handler {

    final RecordListAdapter adapter;

    RecordHandler(RecordListAdapter cl) {
        this.adapter = cl;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2://预约
                DebugLog.log("预约数据:" + msg.obj);
                break;
            case 3://取消预约
                DebugLog.log("取消预约:" + msg.obj);
                break;
            case 4: //请求第三级数据
                // The progress dialog is dismissed and loadingHours cleared before parsing, so
                // both reset even if the reply fails to parse.
                AppUtils.dismissDialog(adapter.progress);
                String result = (String) msg.obj;
                DebugLog.log("第三级数据:" + result);
                adapter.loadingHours = false;
                try {
                    RecordDetailSpreadBean subSpreadBean = new Gson().fromJson(result, RecordDetailSpreadBean.class);//获取到的第三级数据
                    // The node at loadingPosition must still be the course that asked for hours,
                    // because its tag is cast to Courses.
                    Courses courses = (Courses) (adapter.visibleItems.get(adapter.loadingPosition)).getTag();//要展开位置的第二级数据
                    if (subSpreadBean.ResultCode == 0 && adapter.loadingPosition != -1) {
                        if (subSpreadBean.Data.OldClassHours != null && subSpreadBean.Data.OldClassHours.size() > 0) {
                            // Old hours are added before recent hours; both go under the node at
                            // loadingPosition, marked with whether it is the last level.
                            adapter.addRecentHours(subSpreadBean.Data.OldClassHours, true, adapter.visibleItems.get(adapter.loadingPosition).isLastLevel());
                            courses.OldClassHours = subSpreadBean.Data.OldClassHours;
                        }
                        if (subSpreadBean.Data.RecentClassHours != null && subSpreadBean.Data.RecentClassHours.size() > 0) {
                            adapter.addRecentHours(subSpreadBean.Data.RecentClassHours, false, adapter.visibleItems.get(adapter.loadingPosition).isLastLevel());
                            courses.RecentClassHours = subSpreadBean.Data.RecentClassHours;
                        }
                        // Marking the course as requested lets RecordItemClickListener skip a
                        // second request on a later tap.
                        courses.isRequestData = true;
                        adapter.visibleItems.get(adapter.loadingPosition).setData(courses);
                        // The node expands only when at least one list had hours; a successful but
                        // empty reply leaves it collapsed.
                        if ((subSpreadBean.Data.OldClassHours != null && subSpreadBean.Data.OldClassHours.size() > 0)
                                || (subSpreadBean.Data.RecentClassHours != null && subSpreadBean.Data.RecentClassHours.size() > 0)) {
                            adapter.toggleExpand(adapter.loadingPosition);
                        }
                    } else {
                        // On a nonzero ResultCode the server message is shown and the node is
                        // still marked as requested.
                        adapter.toast.showToast(subSpreadBean.Message + "");
                        courses.isRequestData = true;
                        adapter.visibleItems.get(adapter.loadingPosition).setData(courses);
                    }
                    adapter.notifyDataSetChanged();
                    // If anything above throws, the catch skips this reset and loadingPosition
                    // keeps its old value.
                    adapter.loadingPosition = -1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1://直播
                AppUtils.dismissDialog(adapter.progress);
                DebugLog.log("请求直播:" + msg.obj);
                String liveResult = (String) msg.obj;
                try {
                    LivingInfo livingRoomBean = new Gson().fromJson(liveResult, LivingInfo.class);
                    if (livingRoomBean.State == 1) {//获取到了直播信息成功
                        DebugLog.log("PPLiveAdapter activityId:" + livingRoomBean.Data.VideoInfo.get(0).Activityid);
                        CourseUtils.startLivingActivity(livingRoomBean, adapter.context);
                    } else {
                        adapter.toast.showToast("" + livingRoomBean.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or launch failure is reported to the user as a network problem.
                    adapter.toast.showToast("请检查网络设置");
                }
                break;
        }
    }
}
