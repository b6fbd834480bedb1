/*
 * Receives download lifecycle callbacks from the LeCloud download SDK for the download-manage
 * screen, and after most events asks the activity to rebuild its list through
 * removeCompletedTasks. A success whose file is not on disk is cancelled and requested again with
 * the same uu and vu. The init and wait callbacks URL-decode the save path and file name in place
 * when the path is longer than 285 characters. Only the wait and rate callbacks leave the list as
 * it is.
 */
package cn.miteren.activity;

import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;

import cn.miteren.utils.DebugLog;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

class DownloadObserver implements LeDownloadObserver
{
    final Activity_DownLoadManage activity;

    DownloadObserver(Activity_DownLoadManage activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDownloadSuccess(LeDownloadInfo info)
    {
        DebugLog.log("onDownloadSuccess" + info.getFileName());
        // A success report alone is not trusted; the save path is checked on disk first.
        File file = new File(info.getFileSavePath());
        if (file.exists())
        {
            activity.removeCompletedTasks();
        } else
        {
            DebugLog.log("文件不存在");
            // The task is cancelled before downloadVideo queues the same uu and vu again, with an
            // empty first argument.
            activity.downloadCenter.cancelDownload(info, true);
            activity.downloadCenter.downloadVideo(
                    "", info.getUu(), info.getVu());
        }
        activity.removeCompletedTasks();
    }

    @Override
    public void onDownloadStop(LeDownloadInfo info)
    {
        DebugLog.log("onDownloadStop" + info.getFileName());
        activity.removeCompletedTasks();
    }

    @Override
    public void onDownloadStart(LeDownloadInfo info)
    {
        DebugLog.log("onDownloadStart" + info.getFileName());
        activity.removeCompletedTasks();
    }

    @Override
    public void onDownloadProgress(LeDownloadInfo info)
    {
        DebugLog.log("onDownloadProgress" + info.getFileName() + ",progress:" + info.getProgress());
        activity.removeCompletedTasks();
    }

    @Override
    public void onDownloadFailed(LeDownloadInfo info, String error)
    {
        DebugLog.log("下载失败:" + error);
        activity.removeCompletedTasks();
    }

    @Override
    public void onGetVideoInfoRate(LeDownloadInfo info, List<String> rates)
    {
        // not implemented.
    }

    @Override
    public void onDownloadCancel(LeDownloadInfo info)
    {
        activity.removeCompletedTasks();
    }

    @Override
    public void onDownloadInit(LeDownloadInfo info, String msg)
    {
        DebugLog.log("下载初始化:" + msg);
        try
        {
            DebugLog.log("file length:" + info.getFileSavePath().length() + ";file:" + info.getFileSavePath());
            // Only paths longer than 285 characters are decoded; a 120-character path is left
            // unchanged. URLDecoder turns %XX escapes into UTF-8 characters and '+' into a space.
            if (info.getFileSavePath().length() > 285)
            {
                info.setFileSavePath(URLDecoder.decode(info.getFileSavePath(), "UTF-8"));
                info.setFileName(URLDecoder.decode(info.getFileName(), "UTF-8"));
                DebugLog.log("info.path:" + info.getFileSavePath());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        activity.removeCompletedTasks();
    }

    @Override
    public void onDownloadWait(LeDownloadInfo info)
    {
        DebugLog.log("onDownloadWait");
        try
        {
            DebugLog.log("file length:" + info.getFileSavePath().length() + ";file:" + info.getFileSavePath());
            // Same decoding as in onDownloadInit, but no list refresh follows it.
            if (info.getFileSavePath().length() > 285)
            {
                info.setFileSavePath(URLDecoder.decode(info.getFileSavePath(), "UTF-8"));
                info.setFileName(URLDecoder.decode(info.getFileName(), "UTF-8"));
                DebugLog.log("info.path:" + info.getFileSavePath());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
