/*
 * Fills a list view with exam rows that show only a short title, and highlights the row whose Id
 * matches the examId saved in preferences. Rows are recycled through a holder stored in the view
 * tag, and setItems swaps in the caller's list without notifying the view.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.miteren.bean.ZDWXExamBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.AppUtils;
import cn.miteren.view.TextViewHeight;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择考试分类适配器
 */
public class ExamRightAdapter extends BaseAdapter{
    private Context context;
    private List<ZDWXExamBean.Data> items;

    public ExamRightAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(List<ZDWXExamBean.Data> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextHeightHolder textHeightHolder = null ;
        if(view == null){
            view = AppUtils.inflateWithTheme(R.layout.item_selectexam_right);
            textHeightHolder = new TextHeightHolder();
            textHeightHolder.titleView = (TextViewHeight) view.findViewById(R.id.select_exam_right);
            textHeightHolder.contentView = view.findViewById(R.id.select_exam_line);
            view.setTag(textHeightHolder);
        }else{
            textHeightHolder = (TextHeightHolder) view.getTag();
        }

        textHeightHolder.titleView.setText(items.get(i).ShortTitle + "");
        // Read again on every bind, so a newly saved examId shows on the next redraw without
        // resetting the adapter.
        String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId","");
        // equals is called on the item's Id, so every item needs a non-null Id; the matching row
        // gets the accent colour and any other row black.
        if(items.get(i).Id.equals(examId)){
            textHeightHolder.titleView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
        }else{
            textHeightHolder.titleView.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }

}
