/*
 * Robolectric tests that drive CurriculumNewActivity, the course list, using helpers from
 * CourseJobsTest. Before each test the Backend is started and USER is passed to
 * CourseJobsTest.buyer. Each test opens the list, either directly or from the course tab. It then
 * clicks the sort, filter, row and cart controls. Because the list and filters load
 * asynchronously, it waits with await until the courses, adapter, toast or server reply reach the
 * expected state. The tall w360dp-h2400dp qualifier applies to every test, and the first test
 * checks that the list gets a nonzero height.
 */
package cn.miteren.activity;

import static cn.miteren.fragment.CourseJobsTest.await;
import static cn.miteren.fragment.CourseJobsTest.clickable;
import static cn.miteren.fragment.CourseJobsTest.row;
import static cn.miteren.fragment.CourseJobsTest.server;
import static cn.miteren.fragment.CourseJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseJobsTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CurriculumJobsTest {
    /**
     * The one account in this class: start() hands it to CourseJobsTest.buyer, and open() stores
     * it as the signed-in username, so both refer to the same user.
     */
    static final String USER = "kc-list";

    @Before
    public void start() {
        Backend.start();
        CourseJobsTest.buyer(USER);
    }

    /**
     * The username and exam id preferences are written before App.open creates the screen, and
     * taocanType travels as the "TaocanType" extra. The wait needs two things: at least one
     * course, and a filled filter container. Only then can callers read courses and click filter
     * options right away.
     */
    static CurriculumNewActivity open(int taocanType) {
        App.setPref("username", USER);
        App.setPref("examId", CourseJobsTest.CPA);
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CurriculumNewActivity.class);
        i.putExtra("TaocanType", taocanType);
        CurriculumNewActivity c = App.open(CurriculumNewActivity.class, i);
        await(() -> c.courses.size() > 0 && c.screenContainer.getChildCount() > 0);
        return c;
    }

    /**
     * Reads index 0, so it throws on an empty list; callers first await a nonempty list.
     */
    static String first(CurriculumNewActivity c) {
        return c.courses.get(0).Title;
    }

    @Test
    public void sortAndFilterTheCourseList() {
        cn.miteren.fragment.CourseFragment f = CourseJobsTest.courseTab(USER);
        await(() -> CourseJobsTest.text(f.getView(), "名师录播，随到随学") != null);
        clickable(f.getView(), "名师录播，随到随学").performClick();
        CurriculumNewActivity c = App.follow(f.getActivity());
        // Entering from the course tab lists exactly one course at first, and the filter container
        // is built.
        await(() -> c.courses.size() == 1 && c.screenContainer.getChildCount() > 0);
        assertEquals("2024注会《会计》精品班", first(c));
        assertTrue(c.refreshListView.getHeight() > 0);
        // 关闭 sits in the filter drawer it closes; 套餐 does nothing and is not shown.
        assertSame(c.screenContainer.getParent(), c.findViewById(R.id.free_dismiss).getParent());
        assertFalse(c.findViewById(R.id.taocan_gv).isShown());
        // Clicking close and then confirm widens the list from the single course to three, so the
        // tab's entry started with a narrower filter.
        App.click(c, R.id.cunnclos_tv);
        App.click(c, R.id.tv_cunnclosok);
        await(() -> c.courses.size() == 3 && c.screenContainer.getChildCount() > 0);
        // Sorting by price moves the public class to the front.
        App.click(c, R.id.rl_jiage);
        await(() -> first(c).equals("注会直播公开课"));
        App.click(c, R.id.rl_screen);
        // The price band "1000元以上" leaves two of the three courses, with the 会计 class first.
        clickable(c.screenContainer, "1000元以上").performClick();
        App.click(c, R.id.tv_cunnclosok);
        await(() -> c.courses.size() == 2);
        assertEquals("2024注会《会计》精品班", first(c));
        row((android.view.ViewGroup) c.refreshListView.getRefreshableView(), "2024注会《会计》精品班").performClick();
        // The tapped row starts a screen whose "ProductsId" extra is that course's product id.
        assertEquals("p-kj-jp", App.started(c).getStringExtra("ProductsId"));
    }

    @Test
    public void popularityAfterPagingUpListsTheFirstPageAgain() {
        CurriculumNewActivity c = open(1);
        // The size of the first page, taken before paging, is compared at the end.
        int firstPage = c.adapter.getCount();
        CourseJobsTest.pullUp(c.refreshListView);
        // Waits until page 2 is loaded and the loading dialog has closed, so the popularity tap
        // does not overlap the page load.
        await(() -> c.pageIndex == 2 && !c.loadingDialog.isShowing());
        App.click(c, R.id.rl_renqi);
        await(() -> !c.loadingDialog.isShowing());
        // After the popularity sort, the adapter holds one page again instead of both pages.
        assertEquals(firstPage, c.adapter.getCount());
    }

    @Test
    public void aFilterNothingMatchesEmptiesTheList() {
        CurriculumNewActivity c = open(1);
        App.click(c, R.id.rl_screen);
        // "免费" matches no course, so confirming shows the empty-result toast and leaves the
        // adapter with zero rows.
        clickable(c.screenContainer, "免费").performClick();
        App.click(c, R.id.tv_cunnclosok);
        await(() -> "暂无符合条件的课程".equals(toast()));
        assertEquals(0, c.adapter.getCount());
    }

    @Test
    public void cartIconTogglesTheCourseInTheCart() {
        CurriculumNewActivity c = open(1);
        // The first tap on the cart icon adds the course. The server's cart then holds p-sf-jp,
        // and the title bar badge reads "1".
        row((android.view.ViewGroup) c.refreshListView.getRefreshableView(), "2024注会《税法》精品班").findViewById(R.id.curricu_iv_shop).performClick();
        await(() -> "加入购物车成功".equals(toast()));
        assertTrue(server("/app/cart.ashx?t=gets&username=" + USER).contains("p-sf-jp"));
        assertEquals("1", c.titleBar.getRightTopText().getText().toString());
        // A second tap on the same row's icon removes the course again, confirmed by the removal
        // toast and by the server's cart.
        row((android.view.ViewGroup) c.refreshListView.getRefreshableView(), "2024注会《税法》精品班").findViewById(R.id.curricu_iv_shop).performClick();
        await(() -> "移除商品成功".equals(toast()));
        assertTrue(!server("/app/cart.ashx?t=gets&username=" + USER).contains("p-sf-jp"));
    }
}
