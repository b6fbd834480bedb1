/*
 * Handles a tap on an option row of a question in the living screen, storing the choice on
 * LivingActivity and redrawing the options through its questionAdapter. Every tap first sets the
 * activity's questionId to the question's ID. Question types other than 2 and 3 keep one answer,
 * so the tapped row replaces both selectedAnswers and selectedOptionIds. Types 2 and 3 build
 * selectedAnswers as a comma-separated list of option Names, and the adapter is given the value
 * that AppUtils.oddLetterCodes derives from that list.
 */
package cn.miteren.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.view.CheckLinearLayout;

class ExerciseItemClickListener implements AdapterView.OnItemClickListener {

    final LivingActivity activity;
    final GetExeciseAllTest.Data data;

    ExerciseItemClickListener(LivingActivity activity, GetExeciseAllTest.Data data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.log("QuestionType:" + data.QuestionType);
        activity.questionId = data.ID;
        if (data.QuestionType != 2 && data.QuestionType != 3) {//非多选
            TextView textView = (TextView) view.findViewById(R.id.choice_problem);
            textView
                    .setBackgroundResource(R.drawable.choice_only_select);
            textView.setTextColor(Color.parseColor("#ffffff"));
            // For a single answer, selectedAnswers holds the zero-based row position as text; the
            // third row gives "2", and the adapter gets the same text.
            activity.selectedAnswers = "" + position;
            activity.selectedOptionIds = data.Options.get(position).ID;
            activity.questionAdapter.setAnswer("" + position);
            activity.questionAdapter.notifyDataSetChanged();
        } else {//多选操作
            CheckLinearLayout checkLinearLayout = (CheckLinearLayout) view
                    .findViewById(R.id.cll);

            TextView textView = (TextView) view.findViewById(R.id.choice_problem);

            // The check state is set before the tapped Name is appended. An empty list checks the
            // row; otherwise the row is unchecked when its Name already appears in the derived
            // list.
            if (activity.selectedAnswers == null || activity.selectedAnswers.equals("")) {
                checkLinearLayout.setChecked(true);
            } else {
                String list = AppUtils.oddLetterCodes(activity.selectedAnswers);
                if (list.contains(data.Options.get(position).Name)) {
                    checkLinearLayout.setChecked(false);
                } else {
                    checkLinearLayout.setChecked(true);
                }
            }

            if (!activity.selectedAnswers.equals("")) {
                activity.selectedAnswers += "," + data.Options.get(position).Name;
            } else {
                activity.selectedAnswers += data.Options.get(position).Name;
            }

            if (checkLinearLayout.isChecked()) {
                // Row letters count from A: position 0 gives code 65, which is 'A', and position 2
                // gives 'C'.
                textView.setText((char) (65 + (position)) + "");

            } else {
                textView.setText((char) (65 + (position)) + "");

            }

            DebugLog.log("living totalMulChoice:" + activity.selectedAnswers);
            activity.questionAdapter.setAnswer(AppUtils.oddLetterCodes(activity.selectedAnswers));
            activity.questionAdapter.notifyDataSetChanged();
        }
    }
}
