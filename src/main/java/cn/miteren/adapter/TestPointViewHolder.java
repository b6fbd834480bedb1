/*
 * Looks up and caches the views of one expandable group row for ClassHoursExpandAdapter. This is
 * done once per inflated row, so later binds reuse the references from the row's tag. It also sets
 * defaults: the purchase-count text starts visible and the group line gets the account colour.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

/**
 * getGroupView changes visibility, text and images through these public fields.
 */
class TestPointViewHolder {
    public TextView titleView;
    public TextView testText;
    public TextView countText;
    public View groupLineView;
    public View upLineView;
    public View groupLineGapView;
    public ProgressBar progressBar;
    public ImageView chapterTestIcon;
    public ImageView pointIcon;
    public TextView pBuyText;
    public View blankView;
    public LinearLayout testPointLayout;
    public RelativeLayout contentLayout;

    /**
     * The view must have been inflated from the group layout, because every id below is looked up
     * in it.
     */
    public TestPointViewHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.kaodian_sign);
        testPointLayout = (LinearLayout) convertView.findViewById(R.id.ll_test_point);
        countText = (TextView) convertView.findViewById(R.id.testpoint_count);
        groupLineView = convertView.findViewById(R.id.testpoint_group_line);
        groupLineGapView = convertView.findViewById(R.id.testpoint_group_line_gaop);
        progressBar = (ProgressBar) convertView.findViewById(R.id.testpoint_pb);
        contentLayout = (RelativeLayout) convertView.findViewById(R.id.testpoint_rll);
        chapterTestIcon = (ImageView) convertView.findViewById(R.id.chapter_test);
        pointIcon = (ImageView) convertView.findViewById(R.id.testpoint_iv);
        pBuyText = (TextView) convertView.findViewById(R.id.study_pBuy);
        // getGroupView makes this spacer visible as soon as the holder is created.
        blankView = convertView.findViewById(R.id.testpoint_view_blank);
        testText = (TextView) convertView.findViewById(R.id.testpoint_group_test_tv);
        upLineView = convertView.findViewById(R.id.testpoint_group_upline);
        // Starts visible; mode 1 hides it on each bind.
        pBuyText.setVisibility(View.VISIBLE);
        groupLineView.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
    }
}
