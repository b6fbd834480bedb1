/*
 * Manages video downloads on one screen with two tabs: finished videos grouped into course folders
 * from the local DownloadDatabase, and in-progress tasks held by the SDK's DownloadCenter.
 * onCreate registers the download observer and moves finished tasks into the database through
 * removeCompletedTasks. It then prepares the storage folder and save path, queues any videos
 * passed in the intent extras, and opens the in-progress tab. Both tabs share one ListView, a
 * currentTab flag and the selectedVus list, which the select-all and delete actions in onClick
 * read to decide which list and which adapter to act on.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.adapter.CourseDetailAdapter;
import cn.miteren.adapter.DownloadAdapter;
import cn.miteren.adapter.TitleAdapter;
import cn.miteren.bean.VideoInfoBean;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理界面
 */
public class Activity_DownLoadManage extends Activity implements View.OnClickListener {
    //标题框
    private TitleBar titleBar;
    //文件夹名称
    ArrayList<String> folderNames;
    //已选中的Vu的集合
    List<String> selectedVus = new ArrayList<>();
    //选中的课程标题下标
    int selectedFolderIndex;
    //已下载文件信息
    ArrayList<VideoInfoBean> videoInfos;
    //下载任务信息
    private List<LeDownloadInfo> downloadInfos;
    /**
     * Three adapters take turns on the single listView: taskAdapter shows SDK tasks, folderAdapter
     * shows course titles, and videoAdapter shows the videos of one course; setAdapter swaps
     * between them.
     */
    private DownloadAdapter taskAdapter;
    private TitleAdapter folderAdapter;
    CourseDetailAdapter videoAdapter;
    //底部视频操作条
    private LinearLayout bottomBar;
    //下载完成   正在下载按钮
    private Button downloadButton, downloadingButton;
    //更多下载  全选按钮
    private TextView downloadTabText, downloadingTabText, selectAllText, deleteText;
    //显示下载列表
    ListView listView;
    private String downloadPath;
    /**
     * DOWNLOAD and DOWNLOADING identify the finished and in-progress tabs, and are also the values
     * setTabStyle switches on.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOADING = 2;
    /**
     * The screen starts on the finished tab, which is why onCreate's closing check always passes
     * when it is reached.
     */
    private int currentTab = DOWNLOAD;
    private ArrayList<VideoPlayBean.VideoPlayData> playDataList;
    private Context context;
    //下载管理类
    DownloadCenter downloadCenter;
    //数据库管理类
    DownloadDatabase downloadDb;

    /**
     * The same handler instance goes to every adapter built in this class.
     */
    public Handler handler = new DownloadManageHandler(this);

    /**
     * One instance is kept so that onDestroy can unregister exactly the observer that onCreate
     * registered.
     */
    private LeDownloadObserver downloadObserver = new DownloadObserver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_downloadmanage);
        context = this;
        // Takes the instance from the application context; startDownload fetches it the same way
        // rather than reading this field.
        downloadCenter = DownloadCenter.getInstances(getApplicationContext());
        //注册下载监听
        downloadCenter.registerDownloadObserver(downloadObserver);
        // This list is replaced when removeCompletedTasks fetches it again; after that, delete and
        // select-all work on the trimmed copy.
        downloadInfos = downloadCenter.getDownloadInfoList();
        downloadDb = new DownloadDatabase(this);
        // The task adapter must exist before removeCompletedTasks runs, because that method hands
        // the trimmed list to it.
        taskAdapter = new DownloadAdapter(this, handler);
        // Downloads that finished while this screen was closed get their paths written first.
        removeCompletedTasks();
        //获取已经下载好的视频分类
        folderNames = downloadDb.getCourseTitles();
        // Runs after folderNames is loaded because initViews passes the titles to folderAdapter;
        // it must also come before the tab switch at the end, which uses listView and bottomBar.
        initViews();

        //获取视频存储地址
        downloadPath = (String) PreferenceUtils.getPreference(this, "s_downloadpath", "");
        //判断主目录是否存在
        if (AppUtils.ensureDirectory(downloadPath)) {
            //创建.nomedia文件
            String privatefile = downloadPath + "/.nomedia";
            DebugLog.log("Activity_DownLoadManage privatefile:" + privatefile);
            File file = new File(privatefile);
            if (!file.exists()) {
                try {
                    // A failure here is only printed, and the save path is still set below.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //设置下载存储路径
            downloadCenter.setDownloadSavePath(downloadPath + "/");
        } else {
            //创建主目录
            File file = new File(downloadPath);
            try {
                // The result of mkdirs is not checked; any exception in this block is printed and
                // the save path is set anyway.
                file.mkdirs();
                //创建.nomedia文件
                String privatefile = downloadPath + "/.nomedia";
                DebugLog.log("Activity_DownLoadManage privatefile:" + privatefile);
                File mFile = new File(privatefile);
                if (!mFile.exists()) {
                    mFile.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //设置下载保存路径
            downloadCenter.setDownloadSavePath(downloadPath + "/");
        }

        // Re-applies the list that removeCompletedTasks has already stripped of finished tasks.
        taskAdapter.setDownloads(downloadInfos);

        //开始下载
        Intent data = getIntent();
        // With no intent or no extras, the method returns here and leaves the finished-course list
        // that initViews installed on screen.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        // Each entry in the "alvib" extra starts one download, passing its uu and then its vu.
        playDataList = (ArrayList<VideoPlayBean.VideoPlayData>) bundle.getSerializable("alvib");
        if (playDataList != null && playDataList.size() > 0) {
            for (int i = 0; i < playDataList.size(); i++) {
                DebugLog.log("alvib.get(i).getUu():" + playDataList.get(i).uu + "; alvib.get(i).getVu():" + playDataList.get(i).vu);
                startDownload(playDataList.get(i).uu, playDataList.get(i).vu);
            }
        }


        //跳转到更多下载界面，显示正在下载
        if (currentTab == DOWNLOAD) {
            setTabStyle(2);
            taskAdapter.setDisplayMode(1);
            listView.setAdapter(taskAdapter);
            setTitleRightVisible(true);
            bottomBar.setVisibility(View.GONE);
            currentTab = DOWNLOADING;
        }
    }

    //删除已经下载好的任务
    final void removeCompletedTasks() {
        // Fetches the SDK list again, drops every task in state 3, and records each dropped task's
        // save path in the database under its vu. The i-- steps back so the element that shifts
        // into the freed slot is checked too. For states [3, 3, 1], index 0 is removed twice and
        // the remaining task with state 1 stays at index 0. The adapter is updated only when the
        // list is non-null and non-empty.
        downloadInfos = downloadCenter.getDownloadInfoList();
        if (downloadInfos != null && downloadInfos.size() != 0) {
            for (int i = 0; i < downloadInfos.size(); i++) {
                LeDownloadInfo info = downloadInfos.get(i);
                if (info.getDownloadState() == 3) {//3为已下载完成
                    downloadInfos.remove(info);
                    downloadDb.updatePath(info.getVu(), info.getFileSavePath());
                    i--;
                }
            }
            taskAdapter.setDownloads(downloadInfos);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The title bar's back image routes through onClick, which finishes the activity.
        titleBar = new TitleBar(this);
        titleBar.setTitle("下载管理");
        titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
        titleBar.getBackImage().setOnClickListener(this);

        videoAdapter = new CourseDetailAdapter(Activity_DownLoadManage.this, handler, downloadDb);
        folderAdapter = new TitleAdapter(this, handler);

        //标题列表
        listView = (ListView) findViewById(R.id.downloadmanage_lv);
        // The list starts on the course-title adapter; the transparent selector and 1px divider
        // apply to all three adapters that later share the view.
        listView.setSelector(android.R.color.transparent);
        listView.setDividerHeight(1);
        folderAdapter.setTitles(folderNames);
        listView.setAdapter(folderAdapter);

        //下载完成 正在下载按钮
        downloadButton = (Button) findViewById(R.id.downloadmanage_btn_download);
        downloadingButton = (Button) findViewById(R.id.downloadmanage_btn_downloading);

        //下载完成 正在下载按钮下面的点
        downloadTabText = (TextView) findViewById(R.id.downloadmanage_tv_download);
        downloadingTabText = (TextView) findViewById(R.id.downloadmanage_tv_downloading);

        downloadButton.setOnClickListener(this);
        downloadingButton.setOnClickListener(this);

        //创建出来的对象为隐藏,只有点击页面右上角的批量管理按钮,然后创建为可见
        bottomBar = (LinearLayout) findViewById(android.support.design.R.id.bottom);
        selectAllText = (TextView) findViewById(R.id.view_bottom_all);
        selectAllText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.view_bottom_delete);
        deleteText.setOnClickListener(this);
    }

    /**
     * 开始下载
     */
    private void startDownload(String vid, String uid) {
        // Passes an empty first argument and the two ids in the order received. Exceptions are
        // only printed, so one failed entry does not stop the loop in onCreate.
        DebugLog.log("uu:" + vid + ";vu:" + uid);
        try {
            DownloadCenter.getInstances(getApplicationContext()).downloadVideo("", vid, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the SDK from calling back into this activity after it is gone.
        super.onDestroy();
        if (downloadCenter != null) {
            downloadCenter.unregisterDownloadObserver(downloadObserver);
        }

    }

    /**
     * 对下载任务的操作
     */
    void handleTaskAction(LeDownloadInfo downloadInfo) {
        // Each download state leads to one SDK call: 1 stops, 2 resumes, 4 and 6 retry, and 7
        // shows a short toast. State 3 and any state not listed leave the task as it is.
        if (downloadInfo.getDownloadState() == 1) {
            //1为正在下载
            downloadCenter.stopDownload(downloadInfo);
        } else if (downloadInfo.getDownloadState() == 2) {//2为暂停下载
            downloadCenter.resumeDownload(downloadInfo);
        } else if (downloadInfo.getDownloadState() == 4) {//4为下载失败
            downloadCenter.retryDownload(downloadInfo);//重新下载
        } else if (downloadInfo.getDownloadState() == 3) {//3为已下载完成，不做处理
        } else if (downloadInfo.getDownloadState() == 6) {
            downloadCenter.retryDownload(downloadInfo);

        } else if (downloadInfo.getDownloadState() == 7) {
            Toast.makeText(getApplicationContext(), "No Authorization.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 更新删除按钮的状态
     */
    void updateDeleteButton(List<String> selectedVus) {
        // A positive count shows the count on the delete label, turns it red and enables it. Zero
        // resets both labels and disables delete; the select-all label changes only in that zero
        // case.
        int selectCount = selectedVus.size();
        if (selectCount > 0) {
            deleteText.setText("删除(" + selectCount + ")");
            deleteText.setTextColor(Color.RED);
            deleteText.setEnabled(true);
        } else {
            selectAllText.setText("全选");
            deleteText.setText("删除");
            deleteText.setTextColor(Color.parseColor("#666666"));
            //设置是否可用
            deleteText.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        // Both the right-hand title image and the right-hand title text use this listener, so edit
        // mode is entered and left here.
        switch (v.getId()) {
            //返回图标
            case R.id.imageview_title_back:
                finish();
                break;
            //更多下载按钮
            case R.id.downloadmanage_btn_download:
                // Going back to the finished tab reloads course titles through switchTab and hides
                // the right-hand title controls.
                if (currentTab == DOWNLOADING) {
                    switchTab(DOWNLOAD, false);
                    currentTab = DOWNLOAD;
                }
                break;
            //正在下载按钮
            case R.id.downloadmanage_btn_downloading:
                // Finished tasks are removed before the adapter is set, so a task that completed
                // while on the other tab appears under its course instead. The right-hand icon is
                // shown, then hidden again when no tasks remain.
                if (currentTab == DOWNLOAD) {
                    setTabStyle(DOWNLOADING);
                    taskAdapter.setDisplayMode(1);
                    //删除已经下载完成的任务
                    removeCompletedTasks();
                    //重新设置适配器
                    listView.setAdapter(taskAdapter);

                    setTitleRightVisible(true);
                    bottomBar.setVisibility(View.GONE);

                    currentTab = DOWNLOADING;
                    try {
                        if (downloadInfos == null || downloadInfos.size() == 0) {
                            setTitleRightVisible(false);
                        }
                    } catch (Exception e) {
                        setTitleRightVisible(false);//隐藏
                    }
                }
                break;
            case R.id.view_bottom_all:
                // The label text itself holds the toggle state. On the finished tab it gathers vus
                // from videoInfos, and on the in-progress tab from downloadInfos; contains skips
                // duplicates. Three tasks where two share a vu therefore give a count of 2 and the
                // label "删除(2)".
                if (selectAllText.getText().toString().equals("全选")) {
                    if (currentTab == DOWNLOAD) {
                        selectedVus.clear();
                        for (int j = 0; j < videoInfos.size(); j++) {
                            if (!selectedVus.contains(videoInfos.get(j).getVu())) {
                                selectedVus.add(videoInfos.get(j).getVu());
                            }
                        }
                        videoAdapter.setAllChecked(videoInfos, true);
                    } else {
                        taskAdapter.setAllChecked(downloadInfos, true);
                        selectedVus.clear();
                        for (int j = 0; j < downloadInfos.size(); j++) {
                            if (!selectedVus.contains(downloadInfos.get(j).getVu())) {
                                selectedVus.add(downloadInfos.get(j).getVu());
                            }
                        }
                    }
                    selectAllText.setText("取消全选");
                    int selectCount = selectedVus.size();
                    // With an empty list the count stays 0, so delete stays disabled even though
                    // the label has already switched to cancel-all.
                    if (selectCount > 0) {
                        deleteText.setText("删除(" + selectCount + ")");
                        deleteText.setTextColor(Color.RED);
                        deleteText.setEnabled(true);
                    }
                } else {
                    // Clearing unchecks every row on the current tab and empties the shared
                    // selection.
                    if (currentTab == DOWNLOAD) {
                        videoAdapter.setAllChecked(videoInfos, false);
                        selectedVus.clear();
                    } else {
                        taskAdapter.setAllChecked(downloadInfos, false);
                        selectedVus.clear();
                    }
                    selectAllText.setText("全选");
                    deleteText.setText("删除");
                    deleteText.setTextColor(Color.parseColor("#666666"));
                    deleteText.setEnabled(false);
                }
                break;
            case R.id.view_bottom_delete:
                // For each selected vu that matches a finished video, the local file is deleted if
                // it exists and the database row is removed. When the current course has no videos
                // left, its title at selectedFolderIndex is dropped and the list returns to the
                // course titles. videoInfos and selectedFolderIndex must therefore describe the
                // open course before this runs.
                if (currentTab == DOWNLOAD) {//删除已下载任务
                    for (int i = 0; i < selectedVus.size(); i++) {
                        for (int j = 0; j < videoInfos.size(); j++) {
                            if (selectedVus.get(i).equals(videoInfos.get(j).getVu())) {//判断删除的vu是否和库里的vu相等,相等则删除此条文件
                                //删除本地视频文件
                                VideoInfoBean videoInfo = videoInfos.get(j);
                                videoInfos.remove(videoInfo);
                                String path = videoInfo.getPath();
                                DebugLog.log("Activity_DownLoadManage 文件夹下的路径:" + path);
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                                //删除数据库中的任务
                                downloadDb.deleteVideo(videoInfo.getVu());
                                videoAdapter.setVideoList(videoInfos);
                                if (videoInfos.size() == 0) {
                                    folderNames.remove(selectedFolderIndex);
                                    folderAdapter.setTitles(folderNames);
                                    switchTab(DOWNLOAD, false);
                                }

                            }
                        }
                    }
                } else {
                    // On the in-progress tab, each matching task loses its database row, is
                    // cancelled in the SDK with the true flag, and is removed from the local list
                    // that the adapter shows.
                    for (int i = 0; i < selectedVus.size(); i++) {
                        for (int j = 0; j < downloadInfos.size(); j++) {
                            if (selectedVus.get(i).equals(downloadInfos.get(j).getVu())) {
                                LeDownloadInfo info = downloadInfos.get(j);
                                downloadDb.deleteVideo(info.getVu());
                                //删除正在下载的任务
                                downloadCenter.cancelDownload(info, true);
                                downloadInfos.remove(info);
                                taskAdapter.setDownloads(downloadInfos);
                            }
                        }
                    }
                }
                // After either branch the selection is emptied and both adapters go back to mode
                // 1, whichever tab was active. The bottom bar is hidden again.
                selectedVus.clear();
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();

                videoAdapter.setPlayMode(1);
                taskAdapter.setDisplayMode(1);

                setTitleRightVisible(true);
                bottomBar.setVisibility(View.GONE);
                break;
            //更多下载界面右上角删除圆形图标
            case R.id.imageView_title_right:
                setTitleRightVisible(false);
                bottomBar.setVisibility(View.VISIBLE);

                //全选
                selectAllText.setText("全选");
                //删除
                deleteText.setText("删除");
                deleteText.setTextColor(Color.parseColor("#666666"));
                //右上角取消
                titleBar.getRightText().setText("取消");
                titleBar.getRightText().setBackgroundDrawable(getResources().getDrawable(R.drawable.ask_color_bg));

                titleBar.getRightText().setOnClickListener(this);
                if (currentTab == DOWNLOAD) {
                    videoAdapter.setAllChecked(videoInfos, false);
                    //设置播放状态
                    videoAdapter.setPlayMode(2);
                } else {
                    taskAdapter.setAllChecked(downloadInfos, false);
                    //设置下载状态

                    taskAdapter.setDisplayMode(2);
                }
                break;
            case R.id.textview_title_right://更多下载界面右上角的取消
                // Cancelling edit mode unchecks every row and puts the current tab's adapter back
                // in mode 1.
                setTitleRightVisible(true);
                bottomBar.setVisibility(View.GONE);
                if (currentTab == DOWNLOAD) {
                    videoAdapter.setAllChecked(videoInfos, false);
                    videoAdapter.setPlayMode(1);
                } else {
                    taskAdapter.setAllChecked(downloadInfos, false);
                    taskAdapter.setDisplayMode(1);
                }
                break;
        }
    }

    /**
     * 根据是否更多界面显示右上角的控件
     */
    void setTitleRightVisible(boolean isDownloadManage) {
        // True hides the right-hand text and sets the delete icon with this activity as its click
        // listener; false hides both the text and the icon.
        if (isDownloadManage) {
            titleBar.getRightText().setVisibility(View.GONE);
            titleBar.getRightImage().setImageResource(R.mipmap.u_delete);
            titleBar.getRightImage().setOnClickListener(this);
        } else {
            //编辑
            titleBar.getRightText().setVisibility(View.GONE);
            titleBar.getRightImage().setVisibility(View.GONE);
        }
    }


    /**
     * 切换标签，刷新已下载的课程列表并隐藏编辑框
     */
    private void switchTab(int tabType, boolean isDownloadManage) {
        // Opens a new DownloadDatabase and reloads the titles so deletions show up. The folder
        // adapter is always installed, whatever tabType is; tabType only picks the tab styling.
        setTabStyle(tabType);
        downloadDb = new DownloadDatabase(this);
        folderNames = downloadDb.getCourseTitles();
        folderAdapter.setTitles(folderNames);

        listView.setAdapter(folderAdapter);
        setTitleRightVisible(isDownloadManage);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * 设置下载按钮样式
     */
    private void setTabStyle(int tabType) {
        // For DOWNLOAD the finished tab gets the grey text and its dot, and the other button is
        // drawn black; DOWNLOADING does the reverse. Any other value changes nothing.
        switch (tabType) {
            case DOWNLOAD:
                //更多下载
                downloadButton.setTextColor(Color.parseColor("#666666"));
                //正在下载
                downloadingButton.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));

                //更多下载下面的点
                downloadTabText.setVisibility(View.VISIBLE);
                //正在下载下面的点
                downloadingTabText.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                //更多下载
                downloadButton.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                //正在下载
                downloadingButton.setTextColor(Color.parseColor("#666666"));

                downloadTabText.setVisibility(View.GONE);
                downloadingTabText.setVisibility(View.VISIBLE);
                break;
        }
    }


}
