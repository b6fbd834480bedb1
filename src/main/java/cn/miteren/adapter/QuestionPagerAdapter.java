/*
 * Supplies question pages to a ViewPager by building a fresh TestQuestionFragment for each
 * position from a Bundle of the adapter's current settings. Setters only affect fragments built
 * after they are called. Because getItemPosition returns POSITION_NONE, the pager recreates its
 * pages on each data-set change, and that is how new settings reach pages already shown.
 * setPrimaryItem tracks the visible page, while the fragment field holds the last one built.
 */
package cn.miteren.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.fragment.TestQuestionFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter {
    private List<GetExeciseAllTest.Data> questions;
    private int pageCount ;
    private Map<String, String> params;
    private TestQuestionFragment fragment;
    private String changeMode ="";
    private ArrayList<String> list = new ArrayList<>();
    private String type ;
    private int[] showNotes;
    private boolean silent;

    public QuestionPagerAdapter(FragmentManager fm, List<GetExeciseAllTest.Data> questions,int pageCount,Map<String, String> params,String type) {
        super(fm);
        this.questions = questions;
        this.pageCount = pageCount ;
        this.params = params ;
        this.type = type;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("position",position+"");
        bundle.putString("pageCount",pageCount+"");
        bundle.putString("changemode",changeMode+"");
        bundle.putStringArrayList("list",list);
        bundle.putSerializable("listQuestions", (Serializable) questions);
        bundle.putSerializable("type", type);
        bundle.putIntArray("showNotes", showNotes);
        bundle.putBoolean("Silrtype", silent);
        // Overwritten on every call, so it holds the most recently built page; with the pager
        // preloading neighbours, this need not be the page on screen.
        fragment = TestQuestionFragment.newInstance(bundle);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (TestQuestionFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public void setChangeMode(String changemode){
        this.changeMode=changemode;
    }
    @Override
    public int getCount() {
        // With 45 questions, 45 % 20 is 5, so the count is 45. With 40 questions the remainder is
        // 0, so the count is the pageCount given to the constructor instead.
        return questions.size()%20 != 0 ? questions.size() : pageCount ;
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setList(ArrayList<String> list){
        this.list = list ;
    }

    public void setParams(Map<String, String> params){
        this.params = params;
    }

    /** 当前显示的fragment*/
    public TestQuestionFragment currentFragment ;

    /**
     * 获取最近一次创建的fragment的文本，为空时返回空串
     * */
    public String getFragmentTitle() {
        // Reads from the fragment last built in getItem, so getItem must have run first; a null or
        // empty text yields an empty string.
        String text = fragment.takePendingText();
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            return "";
        }
    }

    public void setShowNotes(int[] showNotes) {
        this.showNotes = showNotes;
    }

    public void setSilent(Boolean silent) {
        this.silent = silent;
    }
}
