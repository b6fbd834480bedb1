/*
 * Robolectric tests of the play-record screen. The first test plays a lesson video for 125 seconds
 * of looper time, pauses it, and then checks three things: the record list, the study record on
 * the server, and that tapping the row reopens the video. The second test checks that a user with
 * no history sees the empty note. Each test starts the backend and sets the exam and subject
 * preferences before the screens open.
 */
package cn.miteren.activity;

import static cn.miteren.fragment.CourseJobsTest.await;
import static cn.miteren.fragment.CourseJobsTest.buyer;
import static cn.miteren.fragment.CourseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseJobsTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PlayRecordJobsTest {
    @Before
    public void start() {
        Backend.start();
        App.setPref("examId", CourseJobsTest.CPA);
        App.setPref("subjectId", "s-kj");
        // Reports external storage as mounted for the screens under test.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @Test
    public void myPlayHistoryReopensTheVideo() {
        // The two tests use different user names, so play history from one test never shows up in
        // the other.
        String user = buyer("record1");
        App.setPref("username", user);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhangJieDetailActivity.class);
        i.putExtra("id", "zk-kj-101");
        i.putExtra("title", "第一讲 会计要素与会计等式");
        ActivityController<ZhangJieDetailActivity> c2 = Robolectric.buildActivity(ZhangJieDetailActivity.class, i).setup();
        // The clock is advanced only once the player reports playing; before that point, advancing
        // time would not count as watched time.
        await(() -> c2.get().videoView.getPlayer().isPlaying());
        // These 125 seconds must match the "Times":125 the server is later expected to hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        // The history is read only after the activity is paused and the pending work has settled.
        c2.pause();
        CourseJobsTest.settle();
        Activity_PlayRecord records = App.open(Activity_PlayRecord.class, CourseJobsTest.meRow(user, R.id.myself_play_record));
        // The row is labelled with the chapter and lesson text, not the lecture title passed to
        // the player.
        await(() -> text(records.recordListView, "第一章 会计概述  第1课时") != null);
        assertEquals(1, records.recordListView.getCount());
        assertTrue(CourseJobsTest.server("/app/StudyRecord.ashx?t=gets&group=1&username=" + user).contains("\"Times\":125"));
        CourseJobsTest.clickItem(records.recordListView, "第一章 会计概述  第1课时");
        // The row must start a screen whose id extra is the lesson that was played.
        Intent play = App.started(records);
        assertEquals("zk-kj-101", play.getStringExtra("id"));
        OnlineVideoPlayActivity video = App.open(OnlineVideoPlayActivity.class, play);
        await(() -> text(video.findViewById(R.id.online_video_rootview), "第一讲 会计要素与会计等式") != null);
    }

    @Test
    public void noHistoryShowsTheEmptyNote() {
        App.setPref("username", buyer("record2"));
        Activity_PlayRecord records = App.open(Activity_PlayRecord.class);
        // The test waits for the note to show and for the network helper to stop showing, so the
        // row count is read only after loading has finished.
        await(() -> records.noRecordText.getVisibility() == View.VISIBLE && !records.networkHelper.isShowing());
        assertEquals(0, records.recordListView.getCount());
    }
}
