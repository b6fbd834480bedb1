/*
 * Shows each option of a live question's result as one row: the option name, a progress bar and a
 * percentage built from the option's selected fraction, and the count of people who chose it.
 * getView inflates a row only once, keeps its views in a ResultViewHolder stored as the view's
 * tag, and refills those views from the list on every call.
 */
package cn.miteren.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.bean.LivingQuestionResultBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

import java.util.List;

public class LivingQuestionResultAdapter extends BaseAdapter {


    /**
     * May be null; getCount then reports zero rows, so getView is never asked for a position.
     */
    private List<LivingQuestionResultBean.Data.OptionStatistics> options;

    public LivingQuestionResultAdapter(List<LivingQuestionResultBean.Data.OptionStatistics> list) {

        this.options = list;

    }

    @Override
    public int getCount() {

        return options != null ? options.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //加载列表固定套路
        ResultViewHolder holder;
        // A recycled row already carries its holder as its tag, so the view lookups run only when
        // the row is first inflated.
        if (null == convertView) {
            holder = new ResultViewHolder();
            convertView = AppUtils.inflateWithTheme(R.layout.item_receiver_result);
            holder.nameView = (TextView) convertView.findViewById(R.id.receiver_result_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.testpoint_pb);
            holder.rateView = (TextView) convertView.findViewById(R.id.receiver_result_rate);
            holder.choiceView = (TextView) convertView.findViewById(R.id.receiver_result_choice);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }

        // SelectPercent is a fraction of voters; 0.5 becomes 50, and the cast drops any decimals
        // before the value is used as the bar's progress.
        int choiceRate = (int) (options.get(position).SelectPercent * 100);
        holder.nameView.setText(options.get(position).OptionName);
        holder.progressBar.setProgress(choiceRate);
        // The label keeps the floating-point result, so 0.5 shows as "50.0", with no percent sign.
        holder.rateView.setText(options.get(position).SelectPercent * 100 + "");
        holder.choiceView.setText(options.get(position).SelectCount + "人选择");

        return convertView;
    }

    class ResultViewHolder {

        public TextView nameView; //答题结果

        public ProgressBar progressBar;

        public TextView rateView;

        public TextView choiceView; //选择人次

    }
}
