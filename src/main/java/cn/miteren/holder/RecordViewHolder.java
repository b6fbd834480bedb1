/*
 * A RecyclerView holder that finds each view of a record row once in its constructor. Binding code
 * then reads public fields instead of searching the view tree every time a row is bound.
 */
package cn.miteren.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

public class RecordViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText, expireText,downloadStatusText;
    public RadioGroup radioGroup;
    public ProgressBar progressBar;
    public ImageView indicateImage,classTypeImage,groupStatusImage;
    public RadioButton preRadio, currentRadio;
    /**
     * rootView repeats the itemView that RecyclerView.ViewHolder stores from the same constructor
     * argument.
     */
    public View downLine, upLine,rootView,groupView,classDividerView,classDividerChild;

    public RecordViewHolder(View rootView) {
        // Must run first; RecyclerView.ViewHolder rejects a null view by throwing
        // IllegalArgumentException.
        super(rootView);
        this.rootView=rootView;
        // Every lookup searches the row's own view, so one layout must hold all these ids. An
        // absent id leaves its field null.
        indicateImage = (ImageView) rootView.findViewById(R.id.item_record_indicate);
        titleText = (TextView) rootView.findViewById(R.id.item_recod_title);
        expireText = (TextView) rootView.findViewById(R.id.item_record_expire);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.item_record_rg);
        progressBar = (ProgressBar) rootView.findViewById(R.id.item_record_progress);
        preRadio = (RadioButton) rootView.findViewById(R.id.item_record_pretv);
        currentRadio= (RadioButton) rootView.findViewById(R.id.item_record_currenttv);
        downLine = rootView.findViewById(R.id.item_record_downline);
        upLine = rootView.findViewById(R.id.item_record_upline);
        groupView = rootView.findViewById(R.id.record_group_view);
        groupStatusImage = (ImageView) rootView.findViewById(R.id.record_group_status);
        classDividerView = rootView.findViewById(R.id.classDivder_view);
        classTypeImage= (ImageView) rootView.findViewById(R.id.record_class_type);
        downloadStatusText= (TextView) rootView.findViewById(R.id.video_download_status);
        classDividerChild= rootView.findViewById(R.id.classDivder_child);
    }
}
