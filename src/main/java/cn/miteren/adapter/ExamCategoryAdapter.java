/*
 * Fills a list view with exam category rows, each showing a short title and a remotely loaded
 * icon. getView reuses recycled rows through a holder kept in the view tag, marks the row at the
 * saved ExamCateGoryPosition index, and starts an icon load on every bind.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.bean.ZDWXExamBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.AppUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择考试分类适配器
 */
public class ExamCategoryAdapter extends BaseAdapter{
    /**
     * Holds the context passed in; the rows are inflated through AppUtils instead.
     */
    private Context context;
    /**
     * Rows are read by index straight from this list; it starts empty, so getCount is 0 until
     * setItems is called.
     */
    private List<ZDWXExamBean.Data> items;

    public ExamCategoryAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself rather than a copy, and nothing here notifies the view; a
     * null list would make getCount throw.
     */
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CategoryViewHolder categoryViewHolder = null ;
        if(view == null){
            view = AppUtils.inflateWithTheme(R.layout.item_selectexam_first);
            categoryViewHolder = new CategoryViewHolder(view) ;
            view.setTag(categoryViewHolder);
        }else{
            categoryViewHolder = (CategoryViewHolder) view.getTag();
        }

        categoryViewHolder.title.setText(items.get(i).ShortTitle+"");
        // Selection is by position, not by item: with the preference unset it defaults to 0, so
        // the first row gets accent text on white and every other row black text on light grey.
        if(i == (int) PreferenceUtils.getPreference(AppUtils.getContext(),"ExamCateGoryPosition", 0)){
            categoryViewHolder.title.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            categoryViewHolder.title.setTextColor(Color.parseColor("#000000"));
            view.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }

        // A new asynchronous load starts on every bind, recycled rows included; the listener sets
        // the finished bitmap on this holder's icon.
        ImageLoader.getInstance().loadImage(items.get(i).Ico+"", new CategoryImageListener(this, categoryViewHolder.icon));

        return view;
    }

    class CategoryViewHolder{
        public ImageView icon;
        public TextView title ;

        public CategoryViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_select_left);
            title = (TextView) view.findViewById(R.id.tv_selctexam);
        }
    }


}
