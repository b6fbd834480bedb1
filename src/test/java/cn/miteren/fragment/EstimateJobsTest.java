/*
 * Tests the comment tab of a chapter lesson and the review screen it opens, all under Robolectric
 * against the server that System.getProperty("api.base") points to. Each test signs in its own
 * buyer name through CourseJobsTest.buyer. review opens ZhangJieDetailActivity and follows the tap
 * on its review button into MySelfEstimateActivity, then rate sets the stars row by row. Results
 * are checked in the UI through toasts and list text, and on the server by reading it with server
 * or writing to it with post.
 */
package cn.miteren.fragment;

import static cn.miteren.fragment.CourseJobsTest.await;
import static cn.miteren.fragment.CourseJobsTest.server;
import static cn.miteren.fragment.CourseJobsTest.text;
import static cn.miteren.fragment.CourseJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.MySelfEstimateActivity;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.cpazhuntiku.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class EstimateJobsTest {
    @Before
    public void start() {
        Backend.start();
        // Both preferences are set before any screen is built, because the lesson screen is opened
        // directly with App.open and not through the main screen.
        App.setPref("examId", CourseJobsTest.CPA);
        App.setPref("subjectId", "s-sf");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** The lesson screen of a free chapter lesson, with its comment tab loaded, and the review screen it opens. */
    static MySelfEstimateActivity review(ZhangJieDetailActivity[] lesson) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhangJieDetailActivity.class);
        i.putExtra("id", "zk-sf-101");
        i.putExtra("title", "第一讲 纳税人与征税范围");
        ZhangJieDetailActivity a = App.open(ZhangJieDetailActivity.class, i);
        // The caller's one-element array gets the lesson activity, which is returned alongside the
        // review screen; rateAndCommentALesson needs it to hand the result back.
        lesson[0] = a;
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // picks the pager page at position 3.
        EstimateCourseFragment f = (EstimateCourseFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":3");
        // The review button is tapped only after scoreItemIds holds entries, that is, after the
        // score items have been loaded.
        await(() -> !f.scoreItemIds.isEmpty());
        f.getView().findViewById(R.id.estimate_myself).performClick();
        return App.follow(a);
    }

    static void rate(MySelfEstimateActivity r, int rows, float stars) {
        ListView list = r.findViewById(R.id.myself_estimate_lv);
        // The review list must show exactly three score rows; with rows below three, the later
        // items stay unrated, as aReviewNeedsTextAndEveryScore does with 2 of 3.
        await(() -> list.getChildCount() == 3);
        for (int i = 0; i < rows; i++) {
            ((RatingBar) list.getChildAt(i).findViewById(R.id.myself_estimate_rb)).setRating(stars);
            // The condition is already true; the call exists for the 20 ms of main-looper idling
            // that CourseJobsTest.await runs around each check, so the rating change is handled
            // before the next row.
            await(() -> true);
        }
    }

    @Test
    public void rateAndCommentALesson() {
        App.setPref("username", CourseJobsTest.buyer("estimate1"));
        ZhangJieDetailActivity[] lesson = new ZhangJieDetailActivity[1];
        MySelfEstimateActivity r = review(lesson);
        // All three items get 4 stars, which is why the summary below must show an average of 4.0.
        rate(r, 3, 4);
        ((EditText) r.findViewById(R.id.myself_estimate_input)).setText("讲得清楚，例子实用");
        App.click(r, R.id.myself_estimate_confirm);
        await(r::isFinishing);
        assertEquals(1, shadowOf(r).getResultCode());
        assertTrue(server("/api/Comment/GetPageChapterSectionComments?FKID=zk-sf-101").contains("讲得清楚，例子实用"));
        // receiveResult gives the lesson activity the result by hand, with the same code 1 the
        // review screen set; the wait below then expects the success toast and the new comment in
        // its list.
        shadowOf(lesson[0]).receiveResult(r.getIntent(), 1, null);
        await(() -> "评价成功".equals(toast()) && text(lesson[0].findViewById(R.id.estimate_ptlv), "讲得清楚，例子实用") != null);
        assertTrue(server("/api/Comment/GetChapterSectionCommentsSummary?FKID=zk-sf-101").contains("\"AvgScore\":4.0"));
    }

    @Test
    public void aReviewNeedsTextAndEveryScore() {
        App.setPref("username", CourseJobsTest.buyer("estimate2"));
        MySelfEstimateActivity r = review(new ZhangJieDetailActivity[1]);
        App.click(r, R.id.myself_estimate_confirm);
        // With no text and no scores, the text rule is checked first, and its toast is read at
        // once without waiting.
        assertEquals("请填写评价内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Only two of the three items are rated, so the every-score rule must refuse the review
        // even though text is now present.
        rate(r, 2, 5);
        ((EditText) r.findViewById(R.id.myself_estimate_input)).setText("还没打完分");
        App.click(r, R.id.myself_estimate_confirm);
        await(() -> "请为每一项打分".equals(toast()));
        assertTrue(!r.isFinishing());
        assertTrue(!server("/api/Comment/GetPageChapterSectionComments?FKID=zk-sf-101").contains("还没打完分"));
    }

    /** Pulling up the comment list loads the comments after the first 20. */
    @Test
    public void pullingUpListsTheCommentsAfterTheFirstTwenty() {
        // 25 comments, c0 to c24, each by a new buyer, are posted straight to the server for a
        // different lesson, so a first page of 20 leaves 5 for the second.
        for (int n = 0; n < 25; n++) {
            post("/api/Comment/InserteChapterSectionComments", "{\"Data\":{\"FKID\":\"zk-kj23-101\",\"ModuleId\":1,\"UserName\":\""
                    + CourseJobsTest.buyer("estimate-p" + n) + "\",\"CommentContent\":\"c" + n + "\",\"CommentItemDetails\":"
                    + "[{\"ScoreItemID\":1,\"Score\":5},{\"ScoreItemID\":2,\"Score\":4},{\"ScoreItemID\":3,\"Score\":4}]}}");
        }
        App.setPref("username", CourseJobsTest.buyer("estimate3"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhangJieDetailActivity.class);
        i.putExtra("id", "zk-kj23-101");
        i.putExtra("title", "第一讲 会计基本假设");
        ZhangJieDetailActivity a = App.open(ZhangJieDetailActivity.class, i);
        EstimateCourseFragment f = (EstimateCourseFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":3");
        await(() -> f.adapter.getCount() == 20);
        // The lesson is set more than once as the screen opens; each load is answered before the pull.
        CourseJobsTest.settle();
        ListView list = f.commentList.getRefreshableView();
        // pullUp loads more only when the list shows its end, so the last row is selected and the
        // test waits until it is really visible.
        list.setSelection(list.getCount() - 1);
        await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        CourseJobsTest.pullUp(f.commentList);
        // 20 from the first page plus the remaining 5 gives 25.
        await(() -> f.adapter.getCount() == 25);
        list.setSelection(list.getCount() - 1);
        await(() -> text(list, "c0") != null);
    }

    /** Posts a JSON body to the stand-in server, as another member's app would. */
    static void post(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("api.base") + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // A reply without 评价成功 fails the test; an IOException is rethrown unchecked so that it
            // fails it too.
            assertTrue(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("评价成功"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
