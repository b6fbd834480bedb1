/*
 * Binds a list of live-class entries to rows showing the teacher portrait, name, title, time span
 * and a status label, and sends appointment, cancellation, detail and playback requests for them.
 * getView parses each entry's begin and end milliseconds from inside parentheses, picks a status
 * icon and label from LiveStatus, and attaches click listeners that are handed this adapter and
 * the entry. Every request posts through HttpRequest to the one shared responseHandler, tagged
 * with its own what code. The shortTime, readOnly and alwaysShowLive flags decide the time format,
 * whether the status label shows and whether the row body is clickable.
 */
package cn.miteren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.CircleImageView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * PP播放列表adapter,支持简短时间和详细时间切换
 * 包含预约相关的请求
 *
 */
public class PPLiveHomeAdapter extends BaseAdapter implements PreferenceManager.OnActivityResultListener{
    Context context;
    private List<PPLiveHomePageInfo.PPLiveHomePageData> dataList;
    CustomToast toaster;
    String userName;
    LoadingDialog loadingDialog;
    /**
     * When true, rows show only hours and minutes for both ends; when false, the start also gets
     * month and day.
     */
    private boolean shortTime;
    /**
     * Hides the status label unless alwaysShowLive is set, and blocks the row click unless
     * alwaysShowLive overrides it.
     */
    private boolean readOnly;
    /**
     * Set by requestLivingDetail: true only when the detail request was started from
     * saveAppointment.
     */
    boolean detailMode;
    String appointId;
    long appointTime;
    /**
     * Message codes handed to HttpRequest so the shared responseHandler can tell which request a
     * reply answers.
     */
    private final int whatAppoint=1;
    private final int whatCancelAppoint=2;
    private final int whatLivingDetail=3;
    private final int whatPlayback=4;
    private boolean alwaysShowLive=false;


    public PPLiveHomeAdapter(Context context, List<PPLiveHomePageInfo.PPLiveHomePageData> dataList, boolean shortTime,boolean readOnly) {
        this.context=context;
        this.dataList=dataList;
        this.shortTime=shortTime;
        this.readOnly=readOnly;
        // The cast throws ClassCastException unless context is an Activity; userName is read once
        // here, so appointment posts keep using it for the adapter's lifetime.
        toaster= new CustomToast((Activity) context);
        userName=(String) PreferenceUtils.getPreference(context,"username","");
        loadingDialog=new LoadingDialog((Activity) context);
    }
    /**
     * Same as the four-argument constructor, which leaves alwaysShowLive false.
     */
    public PPLiveHomeAdapter(Context context, List<PPLiveHomePageInfo.PPLiveHomePageData> dataList, boolean shortTime,boolean readOnly,boolean alwaysShowLive) {
        this.context=context;
        this.dataList=dataList;
        this.shortTime=shortTime;
        this.readOnly=readOnly;
        this.alwaysShowLive=alwaysShowLive;
        toaster= new CustomToast((Activity) context);
        userName=(String) PreferenceUtils.getPreference(context,"username","");
        loadingDialog=new LoadingDialog((Activity) context);
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final HomeHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise its holder is taken
        // from the tag set below.
        if(view==null){
            holder=new HomeHolder();
            view= AppUtils.inflateWithTheme(R.layout.item_pplive_homepage);
            holder.headImage=(CircleImageView) view.findViewById(R.id.pplive_homepage_head);
            holder.teacherName=(TextView) view.findViewById(R.id.pplive_homepage_teachername);
            holder.statusText=(TextView) view.findViewById(R.id.pplive_homepage_living);
            holder.timeText=(TextView) view.findViewById(R.id.pplive_homepage_time);
            holder.titleText=(TextView) view.findViewById(R.id.pplive_homepage_title);
            holder.itemLayout=(LinearLayout) view.findViewById(R.id.item_homepage_ll);
            holder.detailLayout=(LinearLayout) view.findViewById(R.id.pplive_homepage_ll);
            // Visibility is set only at inflation, which holds for recycled rows because readOnly
            // and alwaysShowLive have no setters.
            if (readOnly&&!alwaysShowLive) {
                holder.statusText.setVisibility(View.GONE);
            }else {
                holder.statusText.setVisibility(View.VISIBLE);
            }
            view.setTag(holder);
        }else {
            holder=(HomeHolder) view.getTag();
        }
        final PPLiveHomePageInfo.PPLiveHomePageData data=dataList.get(position);
        holder.teacherName.setText(data.TeacherName);
        holder.titleText.setText(data.ActivityTitle);
        String begin=data.BeginTime;
        String end=data.EndTime;
        // Takes the digits between the first "(" and first ")", e.g. "x(1700000000000)y" gives
        // "1700000000000"; without both parentheses substring throws, and non-numeric content
        // makes parseLong throw.
        begin=begin.substring(begin.indexOf("(")+1,begin.indexOf(")"));
        end=end.substring(end.indexOf("(")+1,end.indexOf(")"));
        long beginTime=Long.parseLong(begin);
        long endTime=Long.parseLong(end);
        // Status codes map to label and icon: 0 live, 1 booked, 2 bookable, 3 playback, 4
        // upcoming; 2 and 4 share the unbooked icon.
        if (data.LiveStatus==0){
            setBottomDrawable(R.mipmap.pplive_homepage_ing, holder.statusText);
            holder.statusText.setText("直播中");
        }else if (data.LiveStatus==1){
            setBottomDrawable(R.mipmap.pplive_homepage_appoint,holder.statusText);
            holder.statusText.setText("已预约");
        }else if (data.LiveStatus==2){
            setBottomDrawable(R.mipmap.pplive_homepage_unappoint,holder.statusText);
            holder.statusText.setText("预约");
        }else if (data.LiveStatus==3){
            setBottomDrawable(R.mipmap.pplive_homepage_end,holder.statusText);
            holder.statusText.setText("查看回放");
        }else if (data.LiveStatus==4){
            setBottomDrawable(R.mipmap.pplive_homepage_unappoint,holder.statusText);
            holder.statusText.setText("敬请期待");
        }
        // Short mode yields e.g. "09:30-10:30" at size 12; long mode prefixes the start with month
        // and day at size 10, and the end keeps only its time.
        if (shortTime){
            holder.timeText.setText(formatTime(beginTime, "HH:mm") + "-" + formatTime(endTime, "HH:mm"));
            holder.timeText.setTextSize(12);
        }else {
            holder.timeText.setText(formatTime(beginTime,"MM-dd HH:mm")+"-"+formatTime(endTime,"HH:mm"));
            holder.timeText.setTextSize(10);
        }
        //显示头像
        if (!TextUtils.isEmpty(data.TeacherPortrait)) {
            // Portrait is scaled to a 60dp square, with the default head image shown if loading
            // fails.
            Picasso.with(AppUtils.getContext()).load(data.TeacherPortrait)
            .resize(AppUtils.dpToPx(60), AppUtils.dpToPx(60)).error(R.mipmap.user_head).into(holder.headImage);
        } else {
            holder.headImage.setImageResource(R.mipmap.user_head);
        }

        //点击去直播点进播放页面
        if (!readOnly&&shortTime||alwaysShowLive){
            holder.detailLayout.setOnClickListener(new LiveActionListener(this,data));
        }else {
            holder.detailLayout.setOnClickListener(null);
        }

        // Attached on every bind, including when the label is hidden.
        holder.statusText.setOnClickListener(new AppointClickListener(this,holder,data));
        return view;
    }

    /**
     * Stores the time under the activity id as preference key, remembers it in appointTime, then
     * requests details with detailMode set to true.
     */
    public void saveAppointment(String id,long time) {
        PreferenceUtils.putPreference(AppUtils.getContext(), id, time);
        DebugLog.log("预约时间：" + formatTime(time, "yyyy-MM-dd HH:mm:ss"));
        appointTime=time;
        requestLivingDetail(id, true);
    }
    void setBottomDrawable(int resId,TextView view){
        Drawable drawable=AppUtils.getDrawableRes(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        view.setCompoundDrawables(null,null,null,drawable);
    }
    /**
     * Booking and cancelling post the same form to the same endpoint, differing only in the t
     * value and the what code.
     */
    final void postAppoint(String activityId){
        FormEncodingBuilder params=new FormEncodingBuilder();
        params.add("t","add");
        params.add("ActivityID",activityId);
        params.add("UserName",userName);
        params.add("key",AppUtils.getSignKey());
        new HttpRequest(context,responseHandler,"https://api.example/live/LiveActivityAppointment.ashx",whatAppoint).doPost(params.build());
    }
    final void postCancelAppoint(String activityId){
        FormEncodingBuilder params=new FormEncodingBuilder();
        params.add("t","delete");
        params.add("ActivityID",activityId);
        params.add("UserName",userName);
        params.add("key",AppUtils.getSignKey());
        new HttpRequest(context,responseHandler,"https://api.example/live/LiveActivityAppointment.ashx",whatCancelAppoint).doPost(params.build());
    }
    /**
     * Shows the loading dialog before the request; this method does not dismiss it.
     */
    protected void requestPlayback(String activityId) {
        loadingDialog.showLoading();
        String url="http://api.example/live/LiveActivity.ashx?t=detail&id="+activityId;
        new HttpRequest(context,responseHandler,url,whatPlayback).doPostJson();
    }
    /**
     * Username and exam id are read fresh from preferences on each call, unlike the userName
     * field.
     */
    void requestLivingDetail(String activityId,boolean isSave){
        detailMode=isSave;
        String url="http://api.example/live/LiveActivity.ashx?t=detail&id="+activityId+"&username="+ (String) PreferenceUtils.getPreference(AppUtils.getContext(),"username","")+
                "&ClassID="+(String) PreferenceUtils.getPreference(AppUtils.getContext(),"examId","")+"&IsNewVersion=1";
        new HttpRequest(context,responseHandler,url,whatLivingDetail).doPostJson();
    }
    /**
     * Neither setter refreshes the list; the caller must call notifyDataSetChanged for rows to
     * redraw.
     */
    public void setDataList(List<PPLiveHomePageInfo.PPLiveHomePageData> dataList) {
        this.dataList=dataList;
    }
    public void setShortTime(boolean shortTime) {
        this.shortTime=shortTime;
    }

    /**
     * 根据毫秒数格式化时间
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time,String pattern){
        // Uses the default locale and time zone; a new formatter is built per call.
        Date date=new Date(time);
        SimpleDateFormat format= new SimpleDateFormat(pattern);
        return format.format(date);
    }
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }
    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class HomeHolder{
        public CircleImageView headImage;
        public TextView teacherName;
        public TextView statusText;
        public TextView titleText;
        public TextView timeText;
        public LinearLayout itemLayout;
        public LinearLayout detailLayout;
    }

    /**预约&回放状态&进入直播*/
    private Handler responseHandler=new ResponseHandler(this);

}
