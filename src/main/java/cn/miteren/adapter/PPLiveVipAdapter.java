/*
 * Supplies a list with one row per entry in the held VIP course info. Rows are reused through a
 * VipHolder kept in the view's tag. Each bind shows the title, finished and total lesson counts,
 * the course date span and the next live date, and gives the detail button a fresh
 * CourseDetailClickListener. setVipInfo only replaces the reference and does not call
 * notifyDataSetChanged.
 */
package cn.miteren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PPLiveVipAdapter extends BaseAdapter {
    Context context;
    private PPliveVipInfo vipInfo;

    public PPLiveVipAdapter(Context context, PPliveVipInfo info) {
        this.context = context;
        this.vipInfo = info;
    }

    @Override
    public int getCount() {
        // A null info object, a null list or an empty list all yield 0 rows, so getView is never
        // asked to read a missing list.
        return vipInfo!=null&&vipInfo.Data!=null&&vipInfo.Data.size()>0?vipInfo.Data.size():0;
    }

    @Override
    public Object getItem(int i) {
        // Rows are never looked up by item, so this always returns null and getItemId always
        // returns 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        VipHolder holder;
        // The position indexes Data directly and relies on getCount for its bounds.
        final PPliveVipInfo.PPliveVipData data = vipInfo.Data.get(position);
        // A new row is inflated and its icons are tinted once; a reused row keeps those drawables
        // and only gets fresh text.
        if (view == null) {
            holder = new VipHolder();
            view = AppUtils.inflateWithTheme(R.layout.item_my_vip_cource);
            holder.titleText = (TextView) view.findViewById(R.id.pplive_my_title);
            holder.totalText = (TextView) view.findViewById(R.id.pplive_my_total);
            holder.dateText = (TextView) view.findViewById(R.id.my_vip_date);
            holder.nextPlayText = (TextView) view.findViewById(R.id.next_playing_time);
            holder.detailButton = (TextView) view.findViewById(R.id.my_course_detail_list);
            holder.totalText.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.course_hour), R.attr.colorPagerText), null, null, null);
            holder.dateText.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.date_date), R.attr.colorPagerText), null, null, null);
            holder.nextPlayText.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.next_play), R.attr.colorPagerText), null, null, null);
            holder.detailButton.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.look_course_list_bg), R.attr.colorPagerText));
            view.setTag(holder);
        } else {
            holder = (VipHolder) view.getTag();
        }
        holder.titleText.setText("" + data.Title);
        // Concatenating the Spanned result turns it back into plain text, so EndCount 3 and
        // ActivityCount 10 read roughly " 3/10课时".
        holder.totalText.setText(" " + data.EndCount + Html.fromHtml("<font><color='#797979'>/" + data.ActivityCount + "课时" + "</font>"));
        // A null or empty NextTime shows the "no live yet" text instead of being parsed.
        if (TextUtils.isEmpty(data.NextTime)){
            holder.nextPlayText.setText("暂无直播");
        }else {
            String nextPlayTime=data.NextTime;
            // The bracketed number becomes epoch milliseconds for Date, so "(0)" is 1970-01-01
            // UTC, shown as a date in the device's time zone.
            nextPlayTime=nextPlayTime.substring(nextPlayTime.indexOf("(")+1,nextPlayTime.indexOf(")"));
            Date nextTime=new Date(Long.parseLong(nextPlayTime));
            SimpleDateFormat nextFormat=new SimpleDateFormat("yyyy年MM月dd日");
            String nextText=nextFormat.format(nextTime);
            holder.nextPlayText.setText("下次直播时间: "+nextText);
        }
        // A new listener is set on each bind, so a recycled row opens the course it currently
        // shows, not the one it was created for.
        holder.detailButton.setOnClickListener(new CourseDetailClickListener(this,data));

        String nextTime ;
        Date endDate,beginDate;
        // Unlike NextTime, CourseEnd and CourseBegin are not checked: both must be present and
        // hold a bracketed number, or binding throws.
        nextTime=data.CourseEnd;
        String beginTime=data.CourseBegin;
        String end=nextTime.substring(nextTime.indexOf("(")+1,nextTime.indexOf(")"));
        String begin=beginTime.substring(beginTime.indexOf("(")+1,beginTime.indexOf(")"));
        endDate=new Date(Long.parseLong(end));
        beginDate=new Date(Long.parseLong(begin));
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");
        String beginString=format.format(beginDate);
        String endString=format.format(endDate);
        holder.dateText.setText(beginString+" ~ "+endString);
        return view;
    }

    /**
     * Caches the row's text views so that reused rows skip findViewById.
     */
    class VipHolder {
        public TextView titleText;
        public TextView totalText;
        public TextView dateText;
        public TextView nextPlayText;
        public TextView detailButton;
    }

    /**
     * The caller has to refresh the list after calling this for new rows to appear.
     */
    public void setVipInfo(PPliveVipInfo vipInfo) {
        this.vipInfo=vipInfo;
    }
}
