/*
 * Handles a tap on an option row of a StartTestFragment question. Each tap first cancels the
 * activity's delayed message, calls setSilrType(true) on the pager adapter and sets jumpPending.
 * Types 2 and 3 toggle rows and save a combined selection, which is built up in the static
 * StartTestFragment.pendingHtml. That field is shared by every instance and is seeded from the
 * fragment's answerMap. Every other type records a single option index, with right-or-wrong
 * feedback in exercise mode and a neutral highlight otherwise.
 */
package cn.miteren.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.CheckLinearLayout;

class AnalysisChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final StartTestFragment startTestFragment;

    AnalysisChoiceItemClickListener(StartTestFragment fragment) {
        startTestFragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击选项中其它区域作答
        startTestFragment.activity.cancelDelayedMessage();
        startTestFragment.activity.pagerAdapter.setSilrType(true);
        startTestFragment.activity.jumpPending = true;

        // Read on every tap. The value only picks the day or night colours of an unselected
        // multi-choice row.
        String mode = (String) PreferenceUtils.getPreference(startTestFragment.getActivity(), "changemode", "day");
        //单选题和判断是单选，多选是多选
        if (startTestFragment.question.QuestionType == 2 || startTestFragment.question.QuestionType == 3) {
            CheckLinearLayout cll = (CheckLinearLayout) view.findViewById(R.id.cll);
            TextView choiceText = (TextView) view.findViewById(R.id.choice_problem);
            //缓存用户已选选项
            if (startTestFragment.answerMap.get(startTestFragment.position) != null && !(startTestFragment.answerMap.get(startTestFragment.position).equals(""))) {
                // A stored non-empty answer for this question replaces whatever pendingHtml held,
                // so the toggling continues from the saved answer.
                StartTestFragment.pendingHtml = startTestFragment.answerMap.get(startTestFragment.position);
            }
            //第一次进来的时候做选项选中和未选中的标记
            if (StartTestFragment.pendingHtml == null || StartTestFragment.pendingHtml.equals("")) {
                cll.setChecked(true);
            } else {
                // If the tapped option's Name already appears in AppUtils.oddLetterCodes of the
                // pending text, this tap unchecks the row; otherwise it checks it. An empty
                // pending text always checks it.
                if (AppUtils.oddLetterCodes(StartTestFragment.pendingHtml).contains(startTestFragment.question.Options.get(position).Name)) {
                    cll.setChecked(false);
                } else {
                    cll.setChecked(true);
                }
            }
            // The Name is appended on both select and deselect, so taps on A, B, then A build "A",
            // "A,B", "A,B,A". Only the oddLetterCodes result of that text is saved.
            if (StartTestFragment.pendingHtml.equals("")) {
                StartTestFragment.pendingHtml += startTestFragment.question.Options.get(position).Name;
            } else {
                StartTestFragment.pendingHtml += "," + startTestFragment.question.Options.get(position).Name;

            }

            DebugLog.log("StarttestFragment totalMulChoice:" + StartTestFragment.pendingHtml);

            // Multi-choice answers are saved as the oddLetterCodes result, while the single-tap
            // paths below save the option index as text.
            startTestFragment.activity.saveAnswer(startTestFragment.position, AppUtils.oddLetterCodes(StartTestFragment.pendingHtml));
            if (cll.isChecked()) {
                choiceText.setBackgroundResource(R.drawable.check_select_bg);
                choiceText.setTextColor(Color.parseColor("#ffffff"));
                DebugLog.log("position2:" + position);
                // The label is rebuilt from the row position: 65 is 'A', so position 0 shows A and
                // position 2 shows C.
                choiceText.setText((char) (position + 65) + "");
            } else {
                if (mode.equals("day")) {
                    choiceText.setBackgroundResource(R.drawable.choice_test_mul_bg);
                    choiceText.setTextColor(Color.parseColor("#262626"));
                } else {
                    choiceText.setBackgroundResource(R.drawable.choice_test_night_mul_bg);
                    choiceText.setTextColor(Color.parseColor("#a6a6a6"));
                }
                choiceText.setText((char) (position + 65) + "");
            }


        } else {
            //判断练习还是考试
            if (startTestFragment.type.equals("startExecise")) {
                // In exercise mode a right option (IsRight 1) shows the true icon and calls
                // onTimeout, while a wrong one only shows the false icon. The answer is saved as
                // index text, e.g. "2" for the third option.
                TextView choiceText = (TextView) view.findViewById(R.id.choice_problem);
                choiceText.setText("");
                if (startTestFragment.question.Options.get(position).IsRight == 1) {
                    choiceText.setBackgroundResource(R.mipmap.choice_true);
                    startTestFragment.activity.onTimeout();
                } else {
                    choiceText.setBackgroundResource(R.mipmap.choice_false);
                }
                startTestFragment.activity.saveAnswer(startTestFragment.position, position + "");
                startTestFragment.activity.toggleAnswer(startTestFragment.position + "");
            } else {
                // Outside exercise mode the choice is highlighted without showing whether it is
                // right, and onTimeout runs on every tap.
                TextView choiceText = (TextView) view.findViewById(R.id.choice_problem);
                choiceText.setBackgroundResource(R.drawable.choice_only_select);
                choiceText.setTextColor(Color.parseColor("#ffffff"));
                startTestFragment.activity.onTimeout();

                startTestFragment.activity.saveAnswer(startTestFragment.position, position + "");
                //标记题目
                startTestFragment.activity.toggleAnswer(startTestFragment.position + "");

            }


        }

    }
}
