/*
 * Binds past-exam entries to a RecyclerView, where each row's whole item view is a single TextView
 * showing year followed by question type. Clicks go through a per-row HistoryItemClickListener
 * that reads itemClickListener when the click happens, so a listener set after binding still
 * receives them.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.bean.SelfSectionBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.OnRecyclerViewItemClickListener;
import cn.miteren.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历年试题列表Adapter
 */
public class QuestionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<SelfSectionBean.Data.QuestionHistory> items;
    /**
     * Package-private so HistoryItemClickListener can read it at click time; it may stay null.
     */
    OnRecyclerViewItemClickListener itemClickListener;

    public QuestionHistoryAdapter(Context context){
        this.context = context ;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        HistoryViewHolder viewHolder = new HistoryViewHolder(AppUtils.inflateWithTheme(R.layout.item_self_section_history));
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The layout's root view must be a TextView, because the holder keeps no child references
        // and the item view is cast directly.
        TextView textView = (TextView) viewHolder.itemView;
        textView.setText(items.get(i).Year + items.get(i).QuestionType);
        textView.setOnClickListener(new HistoryItemClickListener(this,i));
    }

    @Override
    public int getItemCount() {
        // A null list from setItems counts as empty rather than throwing here.
        return items==null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list itself and triggers no refresh; the caller must notify after calling
     * it.
     */
    public void setItems(List<SelfSectionBean.Data.QuestionHistory> items){
        this.items = items;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{


        public HistoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
