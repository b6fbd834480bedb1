/*
 * Handles the download-manage screen's UI messages by their what code and writes the results
 * straight into the activity's fields. What 10 opens one course folder. Its arg1 indexes
 * folderNames, and its arg2 chooses the "old" or "new" video set, which is read from downloadDb
 * and shown with every row unchecked. What 20 hands a LeDownloadInfo to the activity's task
 * handling. What 110 adds or removes a vu string in selectedVus and then refreshes the delete
 * button.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import com.lecloud.sdk.download.info.LeDownloadInfo;

import cn.miteren.utils.DebugLog;

class DownloadManageHandler extends Handler
{
    final Activity_DownLoadManage activity;

    DownloadManageHandler(Activity_DownLoadManage activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        LeDownloadInfo task;
        String vu;
        switch (msg.what) {
            case 10:
                activity.selectedFolderIndex = msg.arg1;
                // Only arg2 == 0 gives "old"; any other value, for example 2, loads the "new" set.
                String value = (msg.arg2 == 0) ? "old" : "new";
                DebugLog.log("Activity_DownLoadManager value:" + value);
                activity.videoAdapter.setPlayMode(1);
                // arg1 must be a valid index into folderNames, or get throws before the list
                // changes.
                activity.videoInfos = activity.downloadDb.getVideosByCourse(activity.folderNames.get(activity.selectedFolderIndex), value);
                activity.videoAdapter.setVideoList(activity.videoInfos);
                activity.videoAdapter.setAllChecked(activity.videoInfos, false);
                activity.listView.setAdapter(activity.videoAdapter);
                activity.setTitleRightVisible(true);
                break;

            case 20:
                task = (LeDownloadInfo) msg.obj;
                activity.handleTaskAction(task);
                break;
            case 110:
                vu = (String) msg.obj;
                // arg1 == 1 means the row was checked; any other value unchecks it. The contains
                // test keeps a vu from being added twice.
                if (msg.arg1 == 1)
                {
                    if (!activity.selectedVus.contains(vu))
                        activity.selectedVus.add(vu);
                } else
                {
                    if (activity.selectedVus.contains(vu))
                        activity.selectedVus.remove(vu);
                }
                activity.updateDeleteButton(activity.selectedVus);
                break;
        }
    }
}
