/*
 * Receives the xutils download events for the update apk. Progress goes into MainActivity's bar
 * and text, the finished file goes to installApk, and a failure closes the activity.
 */
package cn.miteren.zhuntiku;

import android.widget.Toast;

import cn.miteren.utils.AppUtils;

import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.ResponseInfo;
import com.lecloud.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Progress and result of the apk download started by MainActivity.downloadApk.
 */
class DownloadCallback extends RequestCallBack<File> {
    /**
     * Holds no views of its own; it writes straight into the activity's downloadProgress and
     * downloadText.
     */
    final MainActivity activity;

    DownloadCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        activity.installApk(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        Toast.makeText(AppUtils.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
        // The progress dialog cannot be cancelled, so a failed download closes the app.
        activity.finish();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // The bar counts in hundreds of bytes while the text shows a percentage: a total of
        // 5,000,000 and a current of 1,250,000 give max 50,000, progress 12,500 and 25%.
        int percent = (int) ((current * 100) / total);
        activity.downloadProgress.setMax((int) total / 100);
        activity.downloadProgress.setProgress((int) current / 100);
        activity.downloadText.setText("下载进度:" + percent + "%");
    }
}
