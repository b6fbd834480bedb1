/*
 * Lists live VIP products, one row per entry of vipInfo.Data, with a title, an intro, the current
 * price, the original price struck through, and the sign-up deadline read from CourseEnd. Rows
 * reuse a PPLiveVipViewHolder kept as the view's tag. The adapter also keeps the last bound holder
 * in a package field that PPLiveVipHandler writes to. Each row gets a PPLiveVipClickListener that
 * opens the detail screen through the activity, and the handler shows its toasts through the
 * shared toaster.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 直播VIP
 */
public class PPLiveVipAdapter2 extends BaseAdapter {

    /**
     * Reassigned on every getView call, so it points at the holder of the row bound last;
     * PPLiveVipHandler edits that row.
     */
    PPLiveVipViewHolder holder;
    Activity activity;
    private PPliveVipInfo vipInfo;
    public Handler handler;
    private Spanned spanned;
    private final int typeCount = 1;
    CustomToast toaster;

    public PPLiveVipAdapter2(Activity activity, PPliveVipInfo vipInfo) {
        // Created on the thread that builds the adapter, so its messages are handled on that
        // thread's looper.
        handler = new PPLiveVipHandler(this);
        this.activity = activity;
        this.vipInfo = vipInfo;
        toaster = new CustomToast(activity);
    }

    @Override
    public int getCount() {
        // A null info object or a null Data list both count as an empty list.
        if (vipInfo != null && vipInfo.Data != null)
            return vipInfo.Data.size();
        else return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PPliveVipInfo.PPliveVipData data = vipInfo.Data.get(position);
        holder = null;
        if (convertView == null) {
            holder = new PPLiveVipViewHolder();
            convertView = AppUtils.inflateWithTheme(R.layout.item_pplive_vip);
            holder.title = (TextView) convertView.findViewById(R.id.pplive_vip_title);
            holder.courseDetail = (TextView) convertView.findViewById(R.id.pplive_vip_coursedetail);
            holder.favourPrice = (TextView) convertView.findViewById(R.id.pplive_vip_favourPrice);
            holder.nowPrice = (TextView) convertView.findViewById(R.id.vip_now_price);
            holder.courseEnd = (TextView) convertView.findViewById(R.id.pplive_vip_courseend);

            //tint icon
            holder.title.setCompoundDrawables(null,null,
                AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.vip_hot), R.attr.colorPagerText),null);
            holder.nowPrice.setCompoundDrawables(null,null,
                AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.vip_yuan), R.attr.colorPagerText),null);
            holder.courseEnd.setCompoundDrawables(
                AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.vip_time_time), R.attr.colorPagerText),
                null,null,null);

            convertView.setTag(holder);
        } else {
            holder = (PPLiveVipViewHolder) convertView.getTag();
        }

        // CourseEnd holds the timestamp between parentheses
        String string = data.CourseEnd;
        // Keeps the text between the first "(" and the first ")" and reads it as epoch
        // milliseconds. A value that lacks either bracket, or has non-digits between them, throws
        // here.
        string = string.substring(string.indexOf("(") + 1, string.indexOf(")"));
        Date dateOld = new Date(Long.parseLong(string));
        // Formats month and day in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String sDateTime = sdf.format(dateOld);
        holder.courseEnd.setText(Html.fromHtml("<font color=#ff0000>" + sDateTime +
                "</font>" + "截止报名"));
        holder.nowPrice.setText(data.CurrentPrice + "");
        holder.favourPrice.setText(" / " + data.Price);
        // With a Price of 99 the text " / 99" is trimmed to "/ 99". The strike starts at index 1,
        // so the slash stays plain and " 99" is struck.
        holder.favourPrice.setText(strikeThrough(holder.favourPrice.getText().toString().trim()));
        holder.title.setText(data.Title);

        // An intro that holds an image tag is not rendered and the row shows a placeholder
        // instead; any other intro is parsed as HTML.
        if (data.ProductIntro.contains("<img")) {


            DebugLog.log("data.P");
            holder.courseDetail.setText("....");


        } else {
            holder.courseDetail.setText(Html.fromHtml(data.ProductIntro));
        }


        // A new listener on each bind ties the click to this row's current data, so a recycled row
        // opens the item it now shows.
        convertView.setOnClickListener(new PPLiveVipClickListener(this, data));
        return convertView;

    }


    /**
     * Replaces the data only; the rows refresh after notifyDataSetChanged is called.
     */
    public void setVipInfo(PPliveVipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    class PPLiveVipViewHolder {
        public TextView title;
        public TextView courseDetail;
        public TextView nowPrice;
        public TextView favourPrice;
        public TextView courseEnd;
    }


    /**
     * Strikes every character after the first. The text must be non-empty, because a span from 1
     * to 0 is rejected by setSpan.
     */
    private SpannableString strikeThrough(String commitText) {
        SpannableString spannable = new SpannableString(commitText);
        spannable.setSpan(new StrikethroughSpan(), 1, commitText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


}
