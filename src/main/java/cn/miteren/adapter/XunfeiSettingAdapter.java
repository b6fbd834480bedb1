/*
 * Lists speech-synthesis setting choices in a RecyclerView, one label per row taken from element 0
 * of each row of a two-dimensional string array. setData must run before the list is laid out,
 * because counting and binding read rows directly. Clicks go through XunfeiItemClickListener,
 * which passes both the row index and the position given to setData.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.OnLiveRecyclerViewItemClickListener;
import cn.miteren.utils.AppUtils;

import com.iflytek.cloud.SpeechSynthesizer;

public class XunfeiSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so the click listener can send it with each row click; it is set only
     * through setData.
     */
    int position ;
    private String[][] rows;
    OnLiveRecyclerViewItemClickListener itemClickListener;
    private SpeechSynthesizer synthesizer;
    public XunfeiSettingAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SettingViewHolder holder = new SettingViewHolder(AppUtils.inflateWithTheme(R.layout.item_xunfei_setting));
        return holder;
    }

    public void setItemClickListener(OnLiveRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SettingViewHolder settingViewHolder = (SettingViewHolder) holder;
        // Each row array needs at least one element; only element 0 is shown.
        settingViewHolder.label.setText(rows[i][0]);

        holder.itemView.setOnClickListener(new XunfeiItemClickListener(this,i));
    }

    @Override
    public int getItemCount() {
        // rows starts null, so this throws if called before setData.
        return rows.length;
    }

    public void setData(String[][] rows, SpeechSynthesizer synthesizer, int position) {
        this.rows = rows;
        this.position = position;
        this.synthesizer = synthesizer;
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        public SettingViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.item_xunfei_setting_text);
        }
    }
}
