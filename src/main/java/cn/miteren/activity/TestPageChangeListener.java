/*
 * Keeps StartTestActivity's question pager and toolbar in step for both test and exercise modes.
 * When the scroll state changes, it saves any answer held by the adapter and, in exercise mode,
 * jumps to that answer. If the right edge effect is still active, no dialog is up and lookAll is
 * off, it then asks for login or offers submission. When a page is selected, it resets both
 * buttons, passes the question to collectQuestion, labels its type and sets the page counter and
 * the answer and note buttons for that position.
 */
package cn.miteren.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.miteren.bean.Questions;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

class TestPageChangeListener
        implements ViewPager.OnPageChangeListener {
    final StartTestActivity activity;

    TestPageChangeListener(StartTestActivity startTestActivity) {
        this.activity = startTestActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Called on each scroll-state change, not only on idle, so the index reset and the cleared
        // jump flag also apply as a drag starts.
        activity.sTestIndex = 0;
        activity.jumpPending = false;
        activity.pagerAdapter.setSilrType(Boolean.valueOf(false));
        // Only with the right edge effect present, pending message 123 is removed from the
        // activity's handler before the answer is saved under the position string.
        if (activity.rightEdgeEffect != null) {
            activity.handler.removeMessages(123);
            String name = activity.pagerAdapter.getFragmentTitle();
            if (!name.equals("")) {
                activity.saveAnswer((new StringBuilder()).append("").append(activity.viewPager.getCurrentItem()).toString(), name);
                // Only the exercise mode "startExecise" follows a saved answer with jumpToAnswer;
                // a test only records it.
                if (activity.testType.equals("startExecise"))
                    activity.jumpToAnswer("" + activity.viewPager.getCurrentItem(), name);
            }
        }
        // lookAll blocks this prompt, and in onPageSelected it also forces the answer button into
        // its cancel state.
        if (activity.rightEdgeEffect != null && !activity.rightEdgeEffect.isFinished()
                && (activity.dialog == null || !activity.dialog.isShowing()) && !activity.lookAll) {
            if (TextUtils.isEmpty(activity.username)){
                activity.showMessageDialog("登录后可查看测试结果\n是否登录");
            } else {
                activity.showSubmitPrompt();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Both buttons are first reset to their plain state and then set again below, so their
        // final look depends only on the checks that follow.
        activity.pagerAdapter.setSilrType(Boolean.valueOf(false));
        activity.sTestIndex = 0;
        activity.lookAnswerButton.setText("答案");
        activity.lookAnswerButton.setCompoundDrawables(null, activity.getBoundedDrawable(R.mipmap.look_answer), null, null);
        activity.noteButton.setText("笔记");
        activity.noteButton.setCompoundDrawables(null, activity.getBoundedDrawable(R.mipmap.answer_note), null, null);
        // The question for this page is found through AppUtils.findQuestionAt from paperInfo and
        // the pager position.
        Questions questions = AppUtils.findQuestionAt(activity.paperInfo, position);
        activity.collectQuestion(questions);
        // Types 1 to 4, 6 and 7 each get their own label (single choice, multiple choice,
        // indefinite choice, true/false, fill-in, short answer); 5 and every other value take the
        // last label.
        if (questions.QuestionType == 1) {
            activity.choiceTypeView.setText("单选题");
        } else if (questions.QuestionType == 2) {
            activity.choiceTypeView.setText("多项选择题");
        } else if (questions.QuestionType == 3) {
            activity.choiceTypeView.setText("不定向选择题");
        } else if (questions.QuestionType == 4) {
            activity.choiceTypeView.setText("判断题");
        } else if (questions.QuestionType == 6) {
            activity.choiceTypeView.setText("填空题");
        } else if (questions.QuestionType == 7) {
            activity.choiceTypeView.setText("简述题");
        } else {
            activity.choiceTypeView.setText("报关题");
        }
        // lastPosition takes the new page, while sTestIndex was set to zero above.
        activity.lastPosition = position;
        activity.currentPageView.setText(String.valueOf(position + 1));
        activity.totalPageView.setText((new StringBuilder()).append("/").append(activity.pageCount).toString());
        // lookAnswerPositions stores positions as strings, so position 7 is checked as "7"; either
        // a hit or lookAll gives the cancel state.
        if (activity.lookAnswerPositions.contains((new StringBuilder()).append("").append(position).toString()) || activity.lookAll) {
            if (!activity.testType.equals("startTest")) {
            }
            activity.lookAnswerButton.setText("取消查看");
            activity.lookAnswerButton.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.look_answer_already), R.attr.colorTheme), null, null);
        } else {
            activity.lookAnswerButton.setText("答案");
            activity.lookAnswerButton.setCompoundDrawables(null, activity.getBoundedDrawable(R.mipmap.look_answer), null, null);
        }
        // noteFlags is indexed by pager position and must be at least as long as the page count;
        // only 1 gives the hide-notes button.
        if (activity.noteFlags[position] == 1) {
            activity.noteButton.setText("隐藏笔记");
            activity.noteButton.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.answer_note_show), R.attr.colorTheme), null, null);
        } else {
            activity.noteButton.setText("笔记");
            activity.noteButton.setCompoundDrawables(null, activity.getBoundedDrawable(R.mipmap.answer_note), null, null);
        }
    }
}
