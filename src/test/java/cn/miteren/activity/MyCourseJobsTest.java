/*
 * Robolectric tests of the purchased-course screens and of the local video player. Before each
 * test the Backend is started, the exam and subject preferences are fixed and external storage is
 * marked mounted. Tests create buyers of given product ids through CourseJobsTest.buyer, open the
 * list screens and follow the intents they start. Player tests build MediaPlayerActivity directly,
 * call its surface callbacks by hand and register media info with ShadowMediaPlayer, so playback
 * and release can be checked.
 */
package cn.miteren.activity;

import static cn.miteren.fragment.CourseJobsTest.await;
import static cn.miteren.fragment.CourseJobsTest.buyer;
import static cn.miteren.fragment.CourseJobsTest.row;
import static cn.miteren.fragment.CourseJobsTest.text;
import static cn.miteren.fragment.CourseJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseJobsTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MyCourseJobsTest {
    @Before
    public void start() {
        Backend.start();
        App.setPref("examId", CourseJobsTest.CPA);
        App.setPref("subjectId", "s-kj");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @Test
    public void myBoughtCourseLessonsPlay() {
        // The user owns one product, so the course tree has one group.
        String user = buyer("mycourse1", "p-kj-jp");
        MyCourseActivity tree = App.open(MyCourseActivity.class, CourseJobsTest.meRow(user, R.id.myself_course));
        android.widget.ExpandableListView groups = tree.findViewById(R.id.mycourse_elv);
        await(() -> tree.adapter.getGroupCount() == 1);
        // Child rows of an ExpandableListView exist only after their group is expanded, so the
        // class cannot be found before this.
        groups.expandGroup(0);
        await(() -> text(groups, "基础精讲班") != null);
        View course = CourseJobsTest.item(groups, "基础精讲班");
        course.findViewById(R.id.bt_news_course).performClick();
        Activity_MyCourseDetail detail = App.follow(tree);
        ListView lessons = (ListView) detail.courseRefreshList.getRefreshableView();
        CourseJobsTest.clickItem(lessons, "第2讲 存货");
        Intent play = CourseJobsTest.started(detail);
        // The lesson intent carries the class-hour id and class type "1".
        assertEquals("ch-kj-02", play.getStringExtra("id"));
        assertEquals("1", play.getStringExtra("classType"));
        ZhangJieDetailActivity video = App.open(ZhangJieDetailActivity.class, play);
        // The lesson page starts playing, titles itself with the lesson and lists the next lessons
        // in its catalog.
        await(() -> video.videoView.getPlayer().isPlaying());
        assertEquals("第2讲 存货", video.titleText.getText().toString());
        ListView catalog = video.findViewById(R.id.select_course_elv);
        await(() -> text(catalog, "第3讲 固定资产") != null);
    }

    @Test
    public void withoutAPurchaseTheListsAreEmpty() {
        String user = buyer("mycourse2");
        App.setPref("username", user);
        App.open(MyCourseActivity.class);
        // The tree screen says by toast that nothing was bought. The recorded and self-study
        // screens instead make their showLayout visible.
        await(() -> "还未购买课程".equals(toast()));
        MyCourseAddLuboActivity lubo = App.open(MyCourseAddLuboActivity.class);
        await(() -> lubo.showLayout.getVisibility() == View.VISIBLE);
        MyCourseZikaoActivity zikao = App.open(MyCourseZikaoActivity.class);
        await(() -> zikao.showLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void myRecordedAndSelfStudyCoursesOpenTheirPages() {
        // One recorded product and one self-study product, each listed on its own screen.
        String user = buyer("mycourse3", "p-sf-jp", "zx-kj");
        App.setPref("username", user);
        MyCourseAddLuboActivity lubo = App.open(MyCourseAddLuboActivity.class);
        await(() -> text(lubo.listView, "2024注会《税法》精品班") != null);
        row(lubo.listView, "2024注会《税法》精品班").performClick();
        Intent record = App.started(lubo);
        // The recorded list sends "ProductsId", and the self-study list below sends "productId".
        assertEquals("p-sf-jp", record.getStringExtra("ProductsId"));
        RecordPlayActivity page = App.open(RecordPlayActivity.class, record);
        await(() -> page.recordDetail != null);
        // The record page loads its detail and reports the product as bought.
        assertEquals(true, page.recordDetail.Data.IsBuyProducts);
        MyCourseZikaoActivity zikao = App.open(MyCourseZikaoActivity.class);
        await(() -> text(zikao.listView, "《会计》自学精讲") != null);
        row(zikao.listView, "《会计》自学精讲").performClick();
        assertEquals("zx-kj", App.started(zikao).getStringExtra("productId"));
    }

    /** Pressing download a second time asks for the same chosen lessons again. */
    @Test
    public void downloadingTwiceAsksForTheSameLessons() {
        App.setPref("username", buyer("mycourse4", "p-kj-jp"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_MyCourseDetail.class);
        // Opened directly with a course id, title and "sectionversion" "new".
        i.putExtra("id", "pc-kj-jc").putExtra("title", "基础精讲班").putExtra("sectionversion", "new");
        Activity_MyCourseDetail detail = App.open(Activity_MyCourseDetail.class, i);
        App.click(detail, R.id.imageView_title_right);
        await(() -> detail.downloadAdapter.getCount() > 1);
        View popup = detail.downloadPopup.getContentView();
        // Select all, then download.
        popup.findViewById(R.id.view_bottom_all).performClick();
        popup.findViewById(R.id.view_bottom_dload).performClick();
        // Idling lets the first download press finish its work before the second press.
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.view_bottom_dload).performClick();
        // The two started intents are read left to right, so the first press's lesson list is
        // compared with the second's.
        assertEquals(lessons(CourseJobsTest.started(detail)), lessons(CourseJobsTest.started(detail)));
    }

    /** The local player opened on a downloaded lesson's file. */
    static ActivityController<MediaPlayerActivity> player(String path) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class);
        i.putExtra("videopath", path).putExtra("title", "第2讲 存货").putExtra("id", "ch-kj-02");
        // setup() takes the player through create, start and resume.
        return Robolectric.buildActivity(MediaPlayerActivity.class, i).setup();
    }

    /** The player's surface comes or goes, as the system tells it. */
    static void surface(MediaPlayerActivity p, boolean created) {
        SurfaceView view = p.findViewById(R.id.mSurfaceView);
        // Every callback registered on the fake holder is told, in registration order.
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                c.surfaceCreated(view.getHolder());
            } else {
                c.surfaceDestroyed(view.getHolder());
            }
        }
    }

    @Test
    public void aDownloadedLessonThatCannotBeOpenedSaysSo() {
        // Nothing is registered for this path, so opening it fails and the failure toast is
        // expected.
        MediaPlayerActivity p = player("/sdcard/miteren/missing.mp4").get();
        surface(p, true);
        await(() -> "视频加载失败".equals(toast()));
    }

    @Test
    public void leavingALessonWhilePlayingKeepsItsPlaceAndBackReleasesThePlayer() {
        String path = "/sdcard/miteren/ch-kj-02.mp4";
        // The path gets media info with a duration of 600000 ms, ten minutes, and no preparation
        // delay, so playback can start once the surface exists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ActivityController<MediaPlayerActivity> c = player(path);
        MediaPlayerActivity p = c.get();
        surface(p, true);
        await(() -> p.mediaPlayer.isPlaying());
        // 30 seconds of main-looper time pass while the lesson plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        c.pause();
        surface(p, false);
        // Pausing and losing the surface keep the place reached, at least 30000 ms, and stop the
        // position updates.
        assertTrue(p.seekPosition >= 30000);
        assertFalse(p.keepUpdating);

        c.resume();
        // The player is held in a local so its state can still be read after back is pressed.
        MediaPlayer released = p.mediaPlayer;
        App.click(p, R.id.iv_back);
        // Back leaves that player in END, the state after it is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
    }

    /** The lesson ids a download screen was opened with. */
    @SuppressWarnings("unchecked")
    static List<String> lessons(Intent download) {
        List<String> ids = new ArrayList<>();
        // Reads the "alvib" list extra and keeps each lesson's ClassHoursId in the order sent.
        for (VideoPlayBean.VideoPlayData d : (List<VideoPlayBean.VideoPlayData>) download.getSerializableExtra("alvib")) {
            ids.add(d.ClassHoursId);
        }
        return ids;
    }
}
