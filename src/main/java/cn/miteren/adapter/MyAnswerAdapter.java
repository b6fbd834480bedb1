/*
 * Lists a user's questions from a MyAskBean, each row showing author and time, the question title
 * and, under it, one indented sub-row per answer built from the same row layout. setData only
 * stores the bean and does not notify the list, and the count stays 0 until the bean holds a
 * non-empty list. In each sub-row, a best answer keeps its state label with cleared text, a
 * transparent background and the accent colour, while any other answer hides the label.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.MyAskBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.CircleImageView;

public class MyAnswerAdapter extends BaseAdapter {
    private MyAskBean data;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getDataAt(position);
    }

    public MyAnswerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null bean, a null list or an empty list all yield 0, so getView is not asked for rows
        // before the data is usable.
        int count = data == null || data.Data == null || data.Data.size() <= 0 ? 0 : data.Data.size();
        return count;
    }

    public MyAskBean.Data getDataAt(int position) {

        // Assumes data and its list are set and that position is in range.
        return data.Data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAnswerHolder holder;
        if (convertView == null) {
            holder = new MyAnswerHolder();

            convertView = LinearLayout.inflate(context, R.layout.item_myanswer_list, null);

            holder.container = (LinearLayout) convertView.findViewById(R.id.ll);
            // The container colour and view lookups happen only on first inflation; recycled rows
            // keep them through the holder.
            holder.container.setBackgroundColor(0xfff8f8f8);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_myanswer_circleimg);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_myanswer_tv_questiontime);
            holder.questionView = (TextView) convertView.findViewById(R.id.item_myanswer_tv_question);
            holder.stateView = (TextView) convertView.findViewById(R.id.item_myanswer_tv_state);
            holder.answerContainer = (LinearLayout) convertView.findViewById(R.id.item_myanswer_linear_order);
            convertView.setTag(holder);
        } else {
            holder = (MyAnswerHolder) convertView.getTag();
        }

        // Author name and creation time are joined with no separator.
        holder.timeView.setText(getDataAt(position).UserName + "" + getDataAt(position).CreateTime + "");
        holder.questionView.setText(getDataAt(position).qTitle);
        // Clearing first is needed because a recycled row still holds the answer sub-rows of the
        // question it showed before.
        holder.answerContainer.removeAllViews();
        if (getDataAt(position).Answerlist != null && getDataAt(position).Answerlist.size() > 0) {
            for (int i = 0; i < getDataAt(position).Answerlist.size(); i++) {
                // Each answer reuses the question row layout, shifted right by 30 pixels, with the
                // avatar background replaced by the response icon.
                View item = LinearLayout.inflate(context, R.layout.item_myanswer_list, null);
                item.setPadding(30, 0, 0, 0);
                ((CircleImageView) item.findViewById(R.id.item_myanswer_circleimg)).setBackgroundResource(R.mipmap.icon_response);
                TextView timeTV = (TextView) item.findViewById(R.id.item_myanswer_tv_questiontime);
                TextView questionTV = (TextView) item.findViewById(R.id.item_myanswer_tv_question);
                TextView stateTV = (TextView) item.findViewById(R.id.item_myanswer_tv_state);
                MyAskBean.Data.Answerlist answerlist = getDataAt(position).Answerlist.get(i);
                timeTV.setText(answerlist.CreateTime + "");
                questionTV.setText(answerlist.aContent);

                // Each sub-row is freshly inflated, so styling or hiding its state label here
                // never affects another row.
                if (answerlist.Best) {
                    stateTV.setBackgroundColor(Color.TRANSPARENT);
                    stateTV.setText("");
                    stateTV.setTextColor(context.getResources().getColor(R.color.colorAccount));
                } else {
                    stateTV.setVisibility(View.GONE);
                }

                holder.answerContainer.addView(item);
            }
        }
        return convertView;
    }

    public void setData(MyAskBean data) {
        this.data = data;
    }

    class MyAnswerHolder {
        LinearLayout container;
        CircleImageView avatar;
        TextView timeView;
        TextView questionView;
        TextView stateView;
        LinearLayout answerContainer;
    }

}
