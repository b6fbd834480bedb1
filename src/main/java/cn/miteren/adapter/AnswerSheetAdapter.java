/*
 * Draws a numbered answer-sheet grid in which each cell shows a question number and a background
 * for selected, answered right, answered wrong or untouched. The constructor picks one of two
 * sources: paper rule groups in paperInfo, where holder is the current group and positions are
 * offset by earlier groups, or a flat dataList. Each getView first computes the global index into
 * the shared field position, then styles the cell through styleItem using the titleHolder field.
 * Finally it overrides the background from the answers map or, failing that, from the short-answer
 * map.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.activity.ExeciseResultActivity;
import cn.miteren.activity.TestResultActivity;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.Questions;
import cn.miteren.bean.StudyShortAnswerBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

public class AnswerSheetAdapter extends BaseAdapter {
    /**
     * Holds the cell being bound; getView sets it before calling styleItem, which reads it, so
     * that order must be kept.
     */
    private TitleHolder titleHolder;
    /**
     * User answers keyed by global question index as a string; for types 1 and 4 the value is an
     * option index, and for type 2 it is compared against option names.
     */
    private Map<String, String> answers;
    /**
     * Global index of the cell currently being bound, overwritten on every getView call.
     */
    int position;
    private int selectedIndex;
    Activity activity;
    GetPaperRuleQuestionsInfo paperInfo;
    List<GetExeciseAllTest.Data> dataList;
    private String execMode;
    private String theme;
    private Map<Integer, StudyShortAnswerBean> shortAnswers;
    private int count;
    /**
     * Index of the current rule group in paperInfo; the question counts of groups 0 to holder-1
     * are added to each grid position.
     */
    int holder;
    public AnswerSheetAdapter(Activity activity, GetPaperRuleQuestionsInfo paperInfo, int count, int holder, Map<String, String> answers, int selectedIndex, String execMode) {
        this.activity = activity;
        this.paperInfo = paperInfo;
        this.count = count;
        this.holder = holder;
        this.answers = answers;
        this.selectedIndex = selectedIndex;
        this.execMode = execMode;
        // The theme is read once at construction, so a later "changemode" change shows only in a
        // new adapter.
        theme = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "changemode", "day");
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (dataList == null) {
//计算某个Tab前有几道题,再加上当前位置
            this.position = 0;
            // With holder 2 and earlier groups of 5 and 3 questions, grid position 1 becomes
            // global index 9 and is labelled "10".
            for (int i = 0; i < holder; i++) {
                this.position += paperInfo.Data.PaperRuleQuestions.get(i).Questions.size();
            }
            this.position += position;
        } else {
            // The flat list is indexed directly, so holder is not used on this path.
            this.position = position;
        }

        titleHolder = null;
        // Cells are recycled through the view tag; the styling below always resets background and
        // text colour, so a recycled cell does not keep its old look.
        if (convertView == null) {
            titleHolder = new TitleHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_answer_sheet_gv, null);
            titleHolder.titleView = (TextView) convertView.findViewById(R.id.answer_sheet_tv);
            convertView.setTag(titleHolder);
        } else {
            titleHolder = (TitleHolder) convertView.getTag();
        }
        titleHolder.titleView.setText((this.position + 1) + "");
        // Night theme uses its own selected and unselected backgrounds and a lighter text colour;
        // any other value uses the day set.
        if (theme.equals("night")) {
            styleItem(this.position, R.drawable.check_current_position_night_bg, R.drawable.check_default_night_bg, "#a6a6a6");
        } else {
            styleItem(this.position, R.drawable.check_current_position_bg, R.drawable.check_mul_bg, "#262626");
        }
        try {
            // If the activity is not an ExeciseResultActivity, the cast throws and the empty catch
            // skips this step; if it is, the day style replaces the night style, so this result
            // screen always gets the day look.
            ExeciseResultActivity ExeciseMainActivity = (ExeciseResultActivity) activity;
            if (activity == ExeciseMainActivity) {
                styleItem(this.position, R.drawable.check_current_position_bg, R.drawable.check_mul_bg, "#262626");
            }
        } catch (Exception e) {

        }
        try {
            // Same forced day style for a TestResultActivity host.
            TestResultActivity ExeciseMainActivity = (TestResultActivity) activity;
            if (activity == ExeciseMainActivity) {
                styleItem(this.position, R.drawable.check_current_position_bg, R.drawable.check_mul_bg, "#262626");
            }
        } catch (Exception e) {

        }
        // An entry counts as answered only if it exists and is non-empty; answered cells get white
        // text over the result background chosen below.
        if (answers.containsKey(this.position + "") && !answers.get(this.position + "").equals("")) {
//判断当前用户是否做过该题
            titleHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
            if (dataList == null) {
                // Looks up the question by its global index across the rule groups.
                Questions questions = AppUtils.findQuestionAt(paperInfo, this.position);
                // Types other than 1, 2 and 4 keep the styleItem background, now with white text.
                switch (questions.QuestionType) {
                    case 1:
                    case 4:
                        {
                            // Right or wrong colouring shows only in "startExecise" mode; in any
                            // other mode an answered cell gets the neutral background.
                            if (execMode.equals("startExecise")) {
                                // The stored answer is parsed as an option index, so "2" picks
                                // Options.get(2), and an IsRight of 1 on that option means
                                // correct.
                                if (questions.Options.get(Integer.parseInt(answers.get(this.position + ""))).IsRight == 1) {
                                    titleHolder.titleView.setBackgroundResource(R.drawable.check_true_bg);
                                } else {
                                    titleHolder.titleView.setBackgroundResource(R.drawable.check_false_bg);

                                }
                            } else {

                                titleHolder.titleView.setBackgroundResource(R.drawable.check_default_bg);
                            }
                            break;
                        }
                    case 2:
                        {
                            if (execMode.equals("startExecise")) {

                                // The correct option names are compared with the stored answer,
                                // and only a result of 1 counts as correct.
                                if (AppUtils.compareAnswer(AppUtils.getRightOptionNames(questions), answers.get(this.position + "")) == 1) {
                                    titleHolder.titleView.setBackgroundResource(R.drawable.check_true_bg);
                                } else {
                                    titleHolder.titleView.setBackgroundResource(R.drawable.check_false_bg);

                                }
                            } else {
                                titleHolder.titleView.setBackgroundResource(R.drawable.check_default_bg);

                            }
                            break;
                        }
                }
            } else {

                // The dataList path always shows right or wrong, whatever execMode is.
                GetExeciseAllTest.Data data = dataList.get(this.position);
                switch (data.QuestionType) {
                    case 1:
                    case 4:
                        {

                            if (data.Options.get(Integer.parseInt(answers.get(this.position + ""))).IsRight == 1) {
                                titleHolder.titleView.setBackgroundResource(R.drawable.check_true_bg);
                            } else {
                                titleHolder.titleView.setBackgroundResource(R.drawable.check_false_bg);
                            }
                            break;
                        }
                    case 2:
                        {

                            // Type 2 compares against the item's own Answers string rather than
                            // derived option names.
                            if (AppUtils.compareAnswer(data.Answers, answers.get(this.position + "")) == 1) {
                                titleHolder.titleView.setBackgroundResource(R.drawable.check_true_bg);
                            } else {
                                titleHolder.titleView.setBackgroundResource(R.drawable.check_false_bg);

                            }
                            break;
                        }
                }
            }
        } else {
//题目没做过 查找简答题是否做过
            if (shortAnswers != null) {
                DebugLog.log("position:" + this.position +";;saveShortAnswer:"+shortAnswers.toString());
                if (shortAnswers.containsKey(this.position)) {
//查找到做过
                    StudyShortAnswerBean sa = shortAnswers.get(this.position);
                    // isRight 1 marks correct and 2 incorrect; any other value leaves the
                    // styleItem look.
                    if (sa.isRight == 1) {
                        titleHolder.titleView.setBackgroundResource(R.drawable.check_true_bg);
                        titleHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
                    } else if (sa.isRight == 2) {
                        titleHolder.titleView.setBackgroundResource(R.drawable.check_false_bg);

                        titleHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }
        }


        // The listener receives the grid-local position, not the global index held in
        // this.position.
        convertView.setOnClickListener(new PositionResultListener(this, position));
        return convertView;
    }

    /**
     * Chooses the selected or unselected background by comparing the given global index with
     * selectedIndex, and always applies the given text colour.
     */
    private void styleItem(int position, int selectedBg, int unselectedBg, String unSelectedTextColor) {
        if (this.selectedIndex == position) {
            titleHolder.titleView.setBackgroundResource(selectedBg);
        } else {
            titleHolder.titleView.setBackgroundResource(unselectedBg);
        }
        titleHolder.titleView.setTextColor(Color.parseColor(unSelectedTextColor));
    }

    /**
     * Flat-list constructor: paperInfo stays null and dataList is set, which makes getView take
     * the dataList branches.
     */
    public AnswerSheetAdapter(Activity activity, List<GetExeciseAllTest.Data> dataList, int count, int holder, Map<String, String> answers, int selectedIndex, String execMode) {
        this.activity = activity;
        this.dataList = dataList;
        this.count = count;
        this.holder = holder;
        this.answers = answers;
        this.selectedIndex = selectedIndex;
        this.execMode = execMode;
        theme = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "changemode", "day");
    }

    /**
     * Same as the first constructor but also takes the short-answer map; the other constructors
     * leave it null, so the short-answer fallback is skipped.
     */
    public AnswerSheetAdapter(Activity activity, GetPaperRuleQuestionsInfo paperInfo, int count, int holder, Map<String, String> answers, int selectedIndex, String execMode, Map<Integer, StudyShortAnswerBean> shortAnswers) {
        this.activity = activity;
        this.paperInfo = paperInfo;
        this.count = count;
        this.holder = holder;
        this.answers = answers;
        this.selectedIndex = selectedIndex;
        this.execMode = execMode;
        this.shortAnswers = shortAnswers;
        theme = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "changemode", "day");
    }

}
