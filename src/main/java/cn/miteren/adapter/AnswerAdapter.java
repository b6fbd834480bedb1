/*
 * List adapter for the answer sheet, with two modes chosen by the constructor. A flat question
 * list (`questions` set) gives a single row. A paper (`paperInfo` set) gives one row per
 * `PaperRuleQuestions` section, each titled with its rule. Every row holds a GridView, and
 * `getView` builds a new `AnswerSheetAdapter` for it each time, passing `answerMap`, `position`
 * and `type` unchanged, plus the row index and the question count. `getCount`, `getItem` and
 * `getView` all pick the mode by testing `questions != null`.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.StudyShortAnswerBean;
import cn.miteren.cpazhuntiku.R;

import java.util.List;
import java.util.Map;

/**
 * 答题卡：one row per section of the paper (its title and a grid of question numbers built by
 * AnswerSheetAdapter). A plain exercise list has a single row without a title.
 */
public class AnswerAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Set only by the paper constructors; null in list mode.
     */
    private GetPaperRuleQuestionsInfo paperInfo;
    /**
     * Set only by the list constructor; being non-null selects list mode everywhere.
     */
    private List<GetExeciseAllTest.Data> questions;
    /**
     * Not read here; handed to every grid adapter unchanged.
     */
    private final Map<String, String> answerMap;
    /**
     * Handed on unchanged to each `AnswerSheetAdapter`, together with `type`.
     */
    private final int position;
    private final String type;
    /**
     * Set only by the constructor with seven arguments. While it is null, paper grids are built
     * without it.
     */
    private Map<Integer, StudyShortAnswerBean> shortAnswers;

    public AnswerAdapter(Activity activity, List<GetExeciseAllTest.Data> questions, Map<String, String> answerMap, int position, String type) {
        this.activity = activity;
        this.questions = questions;
        this.answerMap = answerMap;
        this.position = position;
        this.type = type;
    }

    public AnswerAdapter(Activity activity, GetPaperRuleQuestionsInfo paperInfo, Map<String, String> answerMap, int position, String type) {
        this.activity = activity;
        this.paperInfo = paperInfo;
        this.answerMap = answerMap;
        this.position = position;
        this.type = type;
    }

    public AnswerAdapter(Activity activity, GetPaperRuleQuestionsInfo paperInfo, Map<String, String> answerMap, int position, String type,
                         Map<Integer, StudyShortAnswerBean> shortAnswers) {
        // Delegates so the shared fields are assigned in one place; `shortAnswers` is added
        // afterwards.
        this(activity, paperInfo, answerMap, position, type);
        this.shortAnswers = shortAnswers;
    }

    @Override
    public int getCount() {
        // List mode always has exactly one row, even for an empty list.
        if (questions != null) {
            return 1;
        }
        // Missing paper data gives an empty sheet instead of failing in `getView`.
        if (paperInfo == null || paperInfo.Data == null || paperInfo.Data.PaperRuleQuestions == null) {
            return 0;
        }
        return paperInfo.Data.PaperRuleQuestions.size();
    }

    @Override
    public Object getItem(int i) {
        // In list mode the whole list is the single item.
        return questions != null ? questions : paperInfo.Data.PaperRuleQuestions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SectionHolder holder;
        // Reuses recycled rows through the holder. Only a new row is inflated and looked up.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_answer_sheet, null);
            holder = new SectionHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.answer_sheet_title);
            holder.gridView = (GridView) convertView.findViewById(R.id.answer_sheet_gv);
            convertView.setTag(holder);
        } else {
            holder = (SectionHolder) convertView.getTag();
        }
        if (questions != null) {
            holder.titleView.setVisibility(View.GONE);
            // The grid gets every question; `i` is always 0 in this mode.
            holder.gridView.setAdapter(new AnswerSheetAdapter(activity, questions, questions.size(), i, answerMap, position, type));
        } else {
            GetPaperRuleQuestionsInfo.Data.PaperRuleQuestions section = paperInfo.Data.PaperRuleQuestions.get(i);
            holder.titleView.setVisibility(View.VISIBLE);
            // A section without a rule shows an empty title instead of failing.
            holder.titleView.setText(section.PaperRule != null ? section.PaperRule.Title : "");
            // A section with null Questions gets a zero-count grid.
            int count = section.Questions != null ? section.Questions.size() : 0;
            if (shortAnswers != null) {
                // `shortAnswers` is passed only when the adapter was given it.
                holder.gridView.setAdapter(new AnswerSheetAdapter(activity, paperInfo, count, i, answerMap, position, type, shortAnswers));
            } else {
                holder.gridView.setAdapter(new AnswerSheetAdapter(activity, paperInfo, count, i, answerMap, position, type));
            }
        }
        return convertView;
    }

    /**
     * Caches the title and grid of a row, stored as the row's tag.
     */
    static class SectionHolder {
        TextView titleView;
        GridView gridView;
    }
}
