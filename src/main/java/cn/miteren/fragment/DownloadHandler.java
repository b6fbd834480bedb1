/*
 * Handles the server's reply to a download request for a CacheDownloadFragment, dismissing the
 * loading dialog first. On State 1 it records and starts each returned video not already
 * downloaded. State 15 shows the logout dialog, and any other state toasts the server message.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.VideoPlayBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

class DownloadHandler extends Handler {
    final CacheDownloadFragment downloadListFragment;

    DownloadHandler(CacheDownloadFragment downloadListFragment) {
        this.downloadListFragment = downloadListFragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 :
                AppUtils.dismissDialog(downloadListFragment.loadingDialog);
                String result = (String) msg.obj;
                DebugLog.log("服务器返回下载信息:" + result);
                try {
                    VideoPlayBean videoPlayBean = new Gson().fromJson(result, VideoPlayBean.class);
                    if (videoPlayBean.State == 1) {
                        downloadListFragment.downloadButton.setText("查看下载列表");
                        // The button text changes before the loop, even when Data is empty. A null
                        // Data makes size() throw, and the catch then shows the network toast.
                        downloadListFragment.videoList = (ArrayList) videoPlayBean.Data;
                        for (int i = 0; i < downloadListFragment.videoList.size(); i++) {
                            //查重
                            if (!downloadListFragment.downloadDao.isDownloaded(downloadListFragment.videoList.get(i).vu)) {
                                // Only videos whose vu is not yet recorded reach here, so a known
                                // vu is neither re-added nor restarted. New ones are stored with
                                // status "new" and started with their uu and vu.
                                downloadListFragment.downloadDao.addDownload(downloadListFragment.videoList.get(i), "new");
                                downloadListFragment.startDownload(downloadListFragment.videoList.get(i).uu, downloadListFragment.videoList.get(i).vu);
                            }
                        }
                    } else if (videoPlayBean.State == 15) {
                        downloadListFragment.showLogoutDialog();
                    } else {
                        downloadListFragment.toast.showToast("" + videoPlayBean.Message);
                    }
                } catch (Exception e) {
                    downloadListFragment.toast.showToast("请检查网络设置");
                    e.printStackTrace();
                }
            default:
                break;
        }
    }
}
