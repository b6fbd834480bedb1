/*
 * Handles a tap on an option row of a TestQuestionFragment question. Each tap sets the pager
 * adapter silent and sets jumpPending. Types 2 and 3 toggle rows and save a combined selection,
 * built up in the static TestQuestionFragment.pendingContent, which every instance shares and
 * which is seeded from the fragment's answers map. Other types show right-or-wrong feedback at
 * once, store the option index and mark the question answered. A right answer then either asks for
 * a chapter mark or sends the activity's delayed update.
 */
package cn.miteren.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.CheckLinearLayout;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final TestQuestionFragment startTestAllFragment;

    ChoiceItemClickListener(TestQuestionFragment fragment) {
        startTestAllFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击选项中其它区域作答
        DebugLog.log("QuestionType:" + startTestAllFragment.question.QuestionType);
        startTestAllFragment.activity.pagerAdapter.setSilent(true);
        startTestAllFragment.activity.jumpPending = true;
        String mode = (String) PreferenceUtils.getPreference(startTestAllFragment.getActivity(), "changemode", "day");
        //单选题和判断是单选，多选是多选
        if (startTestAllFragment.question.QuestionType == 2 || startTestAllFragment.question.QuestionType == 3) {
            CheckLinearLayout cll = (CheckLinearLayout) view.findViewById(R.id.cll);
            TextView choiceText = (TextView) view.findViewById(R.id.choice_problem);
            //缓存用户已选选项
            if (startTestAllFragment.answers.get(startTestAllFragment.position) != null && !startTestAllFragment.answers.get(startTestAllFragment.position).equals("")) {
                // A saved non-empty answer for the current question replaces the shared pending
                // text before the toggle is decided.
                TestQuestionFragment.pendingContent = startTestAllFragment.answers.get(startTestAllFragment.position);
            }
            //第一次进来的时候做选项选中和未选中的标记
            if (TestQuestionFragment.pendingContent == null || TestQuestionFragment.pendingContent.equals("")) {
                cll.setChecked(true);
            } else {

                // This tap unchecks an option already named in the oddLetterCodes result. Any
                // other option, or any option when the pending text is empty, is checked.
                if (AppUtils.oddLetterCodes(TestQuestionFragment.pendingContent).contains(startTestAllFragment.question.Options.get(position).Name)) {

                    cll.setChecked(false);
                } else {

                    cll.setChecked(true);
                }
            }
            // The Name is appended whether selecting or deselecting, so pending "B" plus a tap on
            // C gives "B,C". oddLetterCodes of that text is what gets saved.
            if (TestQuestionFragment.pendingContent.equals("")) {
                TestQuestionFragment.pendingContent += startTestAllFragment.question.Options.get(position).Name;
            } else {
                TestQuestionFragment.pendingContent += "," + startTestAllFragment.question.Options.get(position).Name;

            }
            DebugLog.log("StarttestFragment totalMulChoice:" + TestQuestionFragment.pendingContent);

            startTestAllFragment.activity.saveUserAnswer(startTestAllFragment.position, AppUtils.oddLetterCodes(TestQuestionFragment.pendingContent));
            if (cll.isChecked()) {
                choiceText.setBackgroundResource(R.drawable.check_select_bg);
                choiceText.setTextColor(Color.parseColor("#ffffff"));
                // 65 is 'A', so position 3 shows D.
                choiceText.setText((char) (position + 65) + "");
            } else {
                choiceText.setText((char) (position + 65) + "");
                // Only the background follows the day or night preference; unselected text gets
                // #262626 in both modes.
                if (mode.equals("day")) {
                    choiceText.setBackgroundResource(R.drawable.choice_test_mul_bg);
                } else {
                    choiceText.setBackgroundResource(R.drawable.choice_test_night_mul_bg);
                }
                choiceText.setTextColor(Color.parseColor("#262626"));
            }

        } else {
            TextView choiceText = (TextView) view.findViewById(R.id.choice_problem);
            choiceText.setText("");
            // IsRight 1 marks the correct option. A type "9" question with no chapter or
            // section asks the user to mark one first; ready2 then makes the mark reply send the
            // update.
            if (startTestAllFragment.question.Options.get(position).IsRight == 1) {
                choiceText.setBackgroundResource(R.mipmap.choice_true);
                if (TextUtils.isEmpty(startTestAllFragment.question.ChapterID) && TextUtils.isEmpty(startTestAllFragment.question.SectionID) && startTestAllFragment.type.equals("9")) {
                    startTestAllFragment.ready2 = true;
                    startTestAllFragment.requestMarkChapter();
                } else {
                    //改变题目的状态
                    startTestAllFragment.activity.sendDelayedUpdate();
                }
            } else {
                choiceText.setBackgroundResource(R.mipmap.choice_false);
            }
            // The index is written into the fragment's answers map and also saved through the
            // activity, e.g. "0" for the first option.
            startTestAllFragment.answers.put(startTestAllFragment.position, position + "");
            startTestAllFragment.activity.saveUserAnswer(startTestAllFragment.position, position + "");
            //标记题目
            startTestAllFragment.activity.markAnswered(startTestAllFragment.position + "");

        }

    }
}
