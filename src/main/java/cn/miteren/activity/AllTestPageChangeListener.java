/*
 * Keeps a StartTestAllActivity's question pager and its toolbar in step, reading and writing
 * fields of the activity passed in. When the scroll state changes, it records and shows the answer
 * held by the adapter for the current question. If the activity's right edge effect is still
 * running and no dialog is up, it then offers the result dialog, or a login prompt when there is
 * no username. When a page is selected, it refreshes the question type, the collect-status
 * request, the page counter and the answer and note buttons for that position.
 */
package cn.miteren.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

class AllTestPageChangeListener
        implements ViewPager.OnPageChangeListener {
    final StartTestAllActivity activity;

    AllTestPageChangeListener(StartTestAllActivity startTestAllActivity) {
        activity = startTestAllActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs on every scroll-state change, not only when the pager goes idle, so these resets
        // happen as a drag starts as well as when it settles.
        activity.lastPosition = 0;
        activity.jumpPending = false;
        activity.pagerAdapter.setSilent(Boolean.valueOf(false));
        // Only when the right edge effect exists, any pending message 123 on the activity's
        // handler is removed. A non-empty fragment title is then saved and shown as the current
        // item's answer, keyed by the position as a decimal string such as "4".
        if (activity.rightEdgeEffect != null) {
            activity.handler.removeMessages(123);
            String userAnswer = activity.pagerAdapter.getFragmentTitle();
            if (!userAnswer.equals("")) {
                activity.saveUserAnswer((new StringBuilder()).append("").append(activity.viewPager.getCurrentItem()).toString(), userAnswer);
                activity.showAnswerAt((new StringBuilder()).append("").append(activity.viewPager.getCurrentItem()).toString(), userAnswer);
            }
        }
        // The result is offered only while the edge effect is unfinished and no dialog is showing,
        // which keeps a second dialog from stacking on the first; without a username the user is
        // asked to log in first.
        if (activity.rightEdgeEffect != null && !activity.rightEdgeEffect.isFinished()
                && (activity.dialog == null || !activity.dialog.isShowing())) {
            if (TextUtils.isEmpty(activity.username))
                activity.showConfirmDialog("登录之后可查看测试结果\n是否登录", true);
            else
                activity.showResultDialog();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.lastPosition = 0;
        activity.pagerAdapter.setSilent(Boolean.valueOf(false));
        activity.needAnalysisRefresh = false;
        // questionList is indexed by pager position, so it must hold an entry for every page the
        // adapter exposes.
        GetExeciseAllTest.Data data = activity.questionList.get(position);
        activity.updateQuestionType(data);
        activity.requestCollectStatus(data);
        activity.startIndex = position;
        activity.currentPageView.setText(String.valueOf(position + 1));
        activity.pageTotalView.setText((new StringBuilder()).append("/").append(activity.questionCount).toString());
        // answeredPositions holds positions as strings, so position 3 is looked up as "3"; a hit
        // switches the answer button to its cancel state and hands noteMarks to the adapter.
        if (activity.answeredPositions.contains((new StringBuilder()).append("").append(position).toString())) {
            activity.lookAnswerButton.setText("取消查看");
            activity.pagerAdapter.setShowNotes(activity.noteMarks);
            activity.lookAnswerButton.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.look_answer_already), R.attr.colorTheme), null, null);
        } else {
            activity.lookAnswerButton.setText("答案");
            activity.lookAnswerButton.setCompoundDrawables(null, activity.loadDrawable(R.mipmap.look_answer), null, null);
        }
        activity.goToPage(position);
        // noteMarks is indexed by pager position, and only the value 1 gives the hide-notes
        // button; any other value gives the plain note button.
        if (activity.noteMarks[position] == 1) {
            activity.noteButton.setText("隐藏笔记");
            activity.noteButton.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.answer_note_show), R.attr.colorTheme), null, null);
        } else {
            activity.noteButton.setText("笔记");
            activity.noteButton.setCompoundDrawables(null, activity.loadDrawable(R.mipmap.answer_note), null, null);
        }
    }
}
