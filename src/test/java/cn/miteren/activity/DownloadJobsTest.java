/*
 * Tests chapter downloads. On the main screen the download icon leads to
 * ZhangjieKeDownLoadActivity, a chapter's button queues its lessons in the LeCloud DownloadCenter,
 * and Activity_DownLoadManage lists, plays and deletes the saved files. @Before starts the backend
 * and marks external storage as mounted so files can be written. task looks up a download by its
 * vu in the center's list. downloadFirstChapter signs a user in and blocks until the first
 * lesson's file has finished downloading; the playback and delete tests build on that state.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.os.Environment;
import android.widget.ListView;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";

    @Before
    public void server() {
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static LeDownloadInfo task(String vu) {
        // Returns the first entry in the center's list whose vu matches, or null when none does.
        for (LeDownloadInfo i : DownloadCenter.getInstances(AppUtils.getContext()).getDownloadInfoList()) {
            if (i.getVu().equals(vu)) {
                return i;
            }
        }
        return null;
    }

    /** J20's download icon to the download screen; the first chapter's download button; waits till its file is in. */
    static ZhangjieKeDownLoadActivity downloadScreen() {
        Activity main = App.launchToMain(CPA);
        // Lets the main screen's startup requests answer before the download icon is clicked.
        Backend.run(1500);
        App.click(main, R.id.zhangjieke_download);
        return App.follow(main);
    }

    static ZhangjieKeDownLoadActivity downloadFirstChapter() {
        App.setPref("username", "xiaoming");
        ZhangjieKeDownLoadActivity d = downloadScreen();
        ListView list = d.findViewById(R.id.zhangjie_download);
        // Builds row 0 with a null convertView and clicks its chapter_test button. The row is not
        // attached to the list, but its listener still starts the chapter's downloads.
        list.getAdapter().getView(0, null, list).findViewById(R.id.chapter_test).performClick();
        // The center may still list the file of an earlier test as done: wait for this screen's own download.
        Backend.await(() -> d.presenter.hasVideo("vu-zk-kj-101") && task("vu-zk-kj-101").getDownloadState() == LeDownloadInfo.STATE_SUCCESS);
        return d;
    }

    @Test
    public void downloadAChaptersFreeLessons() {
        ZhangjieKeDownLoadActivity d = downloadFirstChapter();
        assertTrue(d.presenter.hasVideo("vu-zk-kj-101"));
        assertFalse(d.presenter.hasVideo("vu-zk-kj-102"));
        // The saved file must be exactly 32 * 1024 = 32768 bytes.
        assertEquals(32 * 1024, new File(task("vu-zk-kj-101").getFileSavePath()).length());
    }

    @Test
    public void manageDownloadsAndWatchOffline() {
        ZhangjieKeDownLoadActivity d = downloadFirstChapter();
        App.click(d, R.id.download_zhangjie);
        Activity_DownLoadManage m = App.follow(d);
        // Row 0 of the manage list is the chapter folder. Its bt_news_course button opens the
        // folder, and after the looper idles, row 0 is the lesson itself.
        View folder = m.listView.getAdapter().getView(0, null, m.listView);
        assertEquals("第一章 会计概述", ((TextView) folder.findViewById(R.id.item_mycourse_tv_title)).getText().toString());
        folder.findViewById(R.id.bt_news_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        m.listView.getAdapter().getView(0, null, m.listView).performClick();
        // Playing a downloaded lesson starts the lesson screen with a videopath extra equal to the
        // download's save path.
        Intent play = App.started(m);
        assertEquals(ZhangJieDetailActivity.class.getName(), play.getComponent().getClassName());
        String path = play.getStringExtra("videopath");
        assertEquals(task("vu-zk-kj-101").getFileSavePath(), path);

        // The title-right button enters edit mode and view_bottom_all selects every row. With one
        // video the delete button reads "删除(1)", and deleting removes both the file and the record
        // in downloadDb.
        App.click(m, R.id.imageView_title_right);
        App.click(m, R.id.view_bottom_all);
        assertEquals("删除(1)", ((TextView) m.findViewById(R.id.view_bottom_delete)).getText().toString());
        App.click(m, R.id.view_bottom_delete);
        assertFalse(new File(path).exists());
        assertFalse(m.downloadDb.hasVideo("vu-zk-kj-101"));
        assertEquals(0, m.listView.getAdapter().getCount());
    }

    /**
     * Reads the latest toast's text from the TextView with the design library's text id inside the
     * toast's own view. Returns null when no toast has been shown.
     */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.support.design.R.id.text)).getText().toString();
    }

    @Test
    public void lockedLessonsAreNotDownloaded() {
        // signIn calls Backend.start again and registers a new user, so this test runs against a
        // fresh server holding that user.
        MessageJobsTest.signIn(Backend.start(), "dl_locked");
        ZhangjieKeDownLoadActivity d = downloadScreen();
        ListView list = d.findViewById(R.id.zhangjie_download);
        list.performItemClick(null, 1, 1);
        // Row 3's lesson is for sale, so its button starts EstimateBuyActivity with the lesson id
        // zk-kj-202 instead of downloading.
        list.getAdapter().getView(3, null, list).findViewById(R.id.chapter_test).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent buy = App.started(d);
        assertEquals(EstimateBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("zk-kj-202", buy.getStringExtra("id"));
        // Row 1 has nothing this user may download: the screen only shows the "没有可播放的视频" toast,
        // and no video is stored.
        list.getAdapter().getView(1, null, list).findViewById(R.id.chapter_test).performClick();
        Backend.await(() -> "没有可播放的视频".equals(toast()));
        assertFalse(d.presenter.hasVideo("vu-zk-kj-201"));

        // Sharing unlocks 第二讲 of chapter 1; the list reloads in the year it was opened in.
        List<ClassHoursList> before = d.classHours;
        list.performItemClick(null, 0, 0);
        list.getAdapter().getView(2, null, list).findViewById(R.id.chapter_test).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock).performClick();
        Backend.await(() -> d.classHours != before);
        assertEquals("第一章 会计概述", d.classHours.get(0).Title);
        // After the share, the reloaded first chapter's second lesson has UnlockWay 0.
        assertEquals(0, d.classHours.get(0).Children.get(1).UnlockWay);
    }

    @Test
    public void aVideoDeletedOutsideTheAppIsDroppedOnPlay() {
        ZhangjieKeDownLoadActivity d = downloadFirstChapter();
        App.click(d, R.id.download_zhangjie);
        Activity_DownLoadManage m = App.follow(d);
        m.listView.getAdapter().getView(0, null, m.listView).findViewById(R.id.bt_news_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletes the saved file behind the app's back; the assertTrue also confirms that it
        // existed. Tapping the row then shows the not-found toast and drops the database record.
        assertTrue(new File(task("vu-zk-kj-101").getFileSavePath()).delete());
        m.listView.getAdapter().getView(0, null, m.listView).performClick();
        assertEquals("视频不存在或已被您删除，请重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(m.downloadDb.hasVideo("vu-zk-kj-101"));
    }
}
