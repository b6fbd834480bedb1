/*
 * Callback for an HTTP file download started by TuiJian. Progress updates drive TuiJian's progress
 * bar and text. On success it hands the downloaded file to installApk and closes the content
 * dialog; on failure it shows a toast and finishes the activity.
 */
package cn.miteren.FindPager;

import android.widget.Toast;

import cn.miteren.utils.AppUtils;
import cn.miteren.view.ContentDialog;

import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.ResponseInfo;
import com.lecloud.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final TuiJian tuiJian;
    final ContentDialog dialog;
    
    DownloadCallback(TuiJian tuijian, ContentDialog contentdialog){
        super();
        tuiJian = tuijian;
        dialog = contentdialog;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        tuiJian.installApk(responseInfo.result);
        dialog.dismiss();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        System.out.println(msg);
        Toast.makeText(AppUtils.getContext(), "下载失败", 0).show();
        tuiJian.finish();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Bar maximum and progress are both divided by 100, which keeps large byte counts within
        // int; for example, 5,000,000 of 20,000,000 bytes shows 25% with progress 50,000 of
        // 200,000.
        int percent = (int) ((current * 100) / total);
        tuiJian.progressBar.setMax((int)total / 100);
        tuiJian.progressBar.setProgress ((int) current / 100);
        tuiJian.progressText.setText("下载进度:" + percent + "%");
    }
}
