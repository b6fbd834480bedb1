/*
 * Lets the user cache one lesson video. The host passes a lesson id and a video address through
 * setDownloadInfo, and the button then either opens the download manager or asks the server for
 * play ids. That request carries the username and exam id read in onCreate, and its reply goes to
 * a DownloadHandler built on this fragment. startDownload takes the two ids and hands them to the
 * DownloadCenter. onCreate must run before setDownloadInfo, which also needs the view built in
 * onCreateView.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.activity.Activity_DownLoadManage;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.ContentDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.lecloud.sdk.download.control.DownloadCenter;

import java.util.ArrayList;

public class CacheDownloadFragment extends Fragment implements View.OnClickListener {


    TextView downloadButton;
    ArrayList<VideoPlayBean.VideoPlayData> videoList;
    private final int loadType = 1;
    LoadingDialog loadingDialog;
    private String classHoursId;
    private String username;
    private String examId;
    CustomToast toast;
    DownloadDatabase downloadDao;
    private String downloadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        downloadDao = new DownloadDatabase(getActivity());


        loadingDialog = new LoadingDialog(getActivity());
        // Both values default to an empty string when nothing is stored, and requestPlayUrl sends
        // them unchanged.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        toast = new CustomToast(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = AppUtils.inflateWithTheme(R.layout.fragment_cache_zhangjie);
        downloadButton = (TextView) inflate.findViewById(R.id.cache_download);
        downloadButton.setOnClickListener(this);

        return inflate;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.cache_download:

                // setDownloadInfo gives the button its list-viewing label only when the video is
                // already in the download database. This text test sends a cached video to the
                // manager screen and anything else to a new play-address request.
                if (downloadButton.getText().toString().contains("查看")) {

                    startActivity(new Intent(AppUtils.getContext(), Activity_DownLoadManage.class));

                } else {
                    requestPlayUrl();
                }

                break;

        }
    }

    /**
     * 获取播放地址
     */
    private void requestPlayUrl() {


        // classHoursId stays null until setDownloadInfo runs. With no id, no request is sent and
        // only the interruption toast appears.
        if (!TextUtils.isEmpty(classHoursId)) {


            loadingDialog.showLoadingRes(R.string.msg_load_ing);

            String url = "http://api.courses.example/app/letv.ashx";

            FormEncodingBuilder requestParams = new FormEncodingBuilder();

            requestParams.add("classHoursId", classHoursId);

            requestParams.add("username", username);

            requestParams.add("sysClassId", examId);

            // The token sign from AppUtils goes in as the key field, next to the user and exam
            // fields.
            requestParams.add("key", AppUtils.getTokenSign());

            HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, url, loadType);

            httpRequest.doPost(requestParams.build());

        } else {
            toast.showText("下载中断");
        }

    }

    //查看结果
    private Handler handler = new DownloadHandler(this);

    /**
     * 开始下载视频
     */
    final void startDownload(String uu, String vu) {


        DebugLog.log("uu:" + uu + ";vu:" + vu);

        // Exceptions thrown by the download center are printed and swallowed, so the start toast
        // appears only when downloadVideo returns normally.
        try {
            DownloadCenter.getInstances(AppUtils.getContext()).downloadVideo(
                    "", uu, vu);
            toast.showText("视频开始下载...");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLogoutDialog() {
        View inflate = AppUtils.inflateWithTheme(R.layout.login_out_dialog);
        View login_out_tv = inflate.findViewById(R.id.login_out_tv);
        login_out_tv.setOnClickListener(this);
        // The dialog's text view sends its clicks to this fragment's onClick.
        ContentDialog login_out_dialog = new ContentDialog(getActivity(), R.style.customDialog, inflate);
        login_out_dialog.show();
    }

    public void setDownloadInfo(String classHoursId, String downloadUrl) {


        // Both values are kept for requestPlayUrl. The button label then shows whether downloadUrl
        // is already in the download database.
        this.classHoursId = classHoursId;
        this.downloadUrl = downloadUrl;


        // This uses downloadButton, so it must be called after onCreateView. Calling it again with
        // another address relabels the button.
        if (downloadDao.hasVideo(downloadUrl)) {
            downloadButton.setText("查看下载列表");
        } else {
            downloadButton.setText("立即下载");
        }

    }
}
