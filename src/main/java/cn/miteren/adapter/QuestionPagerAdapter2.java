/*
 * Pages through a test's questions with one StartTestFragment per position; pageCount is fixed at
 * construction. getItem packs the current settings into a Bundle for each new fragment, so each
 * setter reaches only fragments created after it is called. getItemPosition returns POSITION_NONE,
 * so calling notifyDataSetChanged after a setter makes the pager rebuild its fragments with the
 * new values.
 */
package cn.miteren.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.fragment.StartTestFragment;

import java.util.ArrayList;
import java.util.Map;

public class QuestionPagerAdapter2 extends FragmentStatePagerAdapter {

    private GetPaperRuleQuestionsInfo questionsInfo;

    private int pageCount;
    /**
     * The fragment most recently created by getItem; it is not necessarily the page on screen,
     * which currentFragment tracks.
     */
    private StartTestFragment itemFragment;
    /**
     * setPrimaryItem updates this to the page the pager treats as current.
     */
    public StartTestFragment currentFragment;
    private String changeMode = "";
    private ArrayList<String> questionList = new ArrayList<>();
    private Map<String, String> extras;
    private String type;
    private boolean lookAll;
    private int[] showNotes;
    private boolean silrType;

    public QuestionPagerAdapter2(FragmentManager fm, GetPaperRuleQuestionsInfo questionsInfo, String type, int pageCount, Map<String, String> extras) {
        super(fm);
        this.questionsInfo = questionsInfo;
        this.type = type;
        this.pageCount = pageCount;
        this.extras = extras;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem returns only StartTestFragment instances.
        currentFragment = (StartTestFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Numbers are stored as strings; for example, position 2 of 10 becomes "2" and "10".
        bundle.putString("position", position + "");
        bundle.putString("pageCount", pageCount + "");
        bundle.putString("changemode", changeMode + "");
        bundle.putString("type", type);
        bundle.putStringArrayList("list", questionList);
        bundle.putSerializable("questionsInfo", questionsInfo);
        bundle.putBoolean("lookAll", lookAll);
        bundle.putIntArray("showNotes", showNotes);
        bundle.putBoolean("Silrtype", silrType);
        itemFragment = StartTestFragment.newInstance(bundle);

        return itemFragment;
    }

    public void setChangeMode(String changeMode) {
        this.changeMode = changeMode;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setQuestionList(ArrayList<String> questionList) {
        this.questionList = questionList;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getFragmentTitle() {
        // Reads from itemFragment, so it throws if getItem has never run.
        return itemFragment.takePendingHtml();
    }

    /**
     * Despite the parameter's name, this sets lookAll; only fragments created afterwards read it.
     */
    public void setLookAll(boolean type) {
        lookAll = type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null Boolean throws when it is unboxed into the primitive field.
     */
    public void setSilrType(Boolean silrType) {
        this.silrType = silrType;
    }

    public void setShowNotes(int[] ints) {
        showNotes = ints;
    }
}
