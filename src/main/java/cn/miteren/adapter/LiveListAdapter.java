/*
 * Shows live sessions grouped by day in a RecyclerView. setData supplies the day groups and the
 * todayOnly flag. When todayOnly is false, each group becomes one date title row followed by its
 * live rows; otherwise only live rows are listed. getLiveCount, getItemType, getLiveItem and
 * getLiveDate walk the groups in the same order to map a flat adapter position to a row.
 * onBindViewHolder fills the rows and attaches the two click listeners that report taps through
 * itemClickListener.
 */
package cn.miteren.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.LiveNewBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.OnLiveRecyclerViewItemClickListener;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.view.CircleImageView;

import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean todayOnly; //是否只显示今天的数据
    private List<LiveNewBean.Data.RcentLive> dayLiveData;
    private Handler handler;

    private final int TYPE_TITLE = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_ITEM_ALT = 1;
    private final int TYPE_SPACER = 2;

    /**
     * Package-visible so the click listener classes can call it; it must be set through
     * setItemClickListener before any row is tapped.
     */
    OnLiveRecyclerViewItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only TYPE_TITLE gets the title layout; every other view type gets the live row layout.
        if (viewType == TYPE_TITLE) {
            holder = new LiveTitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_new_title, parent, false));
        } else {
            holder = new LiveItemViewHolder(
                    (LayoutInflater.from(parent.getContext()))
                            .inflate(R.layout.item_pplive_homepage, parent, false));
            //itemView 的查找必须是在holder的itemview中查找
        }
        return holder;
    }

    public void setItemClickListener(OnLiveRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LiveTitleViewHolder) {
            LiveTitleViewHolder titleViewHolder = (LiveTitleViewHolder) holder;
            // Text is only set when a date is found, so an empty result leaves the recycled view's
            // previous text.
            if (!TextUtils.isEmpty(getLiveDate(position))) {
                titleViewHolder.titleText.setText("" + getLiveDate(position));
            }
        }
        if (holder instanceof LiveItemViewHolder) {
            LiveItemViewHolder itemHolder = (LiveItemViewHolder) holder;
            // Title holders are handled above, so this position maps to a live row; getLiveItem
            // skips title positions when counting.
            final LiveNewBean.Data.RcentLive.RcentLiveList live = getLiveItem(position);
            //加载头像
            if (!TextUtils.isEmpty(live.TeacherPortrait)) {
                // Picasso loads the portrait into the view asynchronously; without a URL the
                // default head image is set, which also replaces a recycled row's portrait.
                com.squareup.picasso.Picasso.with(AppUtils.getContext()).load(live.TeacherPortrait + "")
                        .into(itemHolder.headImage);
            } else {
                itemHolder.headImage.setImageResource(R.mipmap.user_head);
            }
            //直播标题
            itemHolder.titleText.setText(live.ActivityTitle + "");
            //老师昵称
            itemHolder.teacherName.setText(live.TeacherName + "");
            //直播时间
            itemHolder.timeText.setText(live.LiveTime + "");
            //直播状态
            switch (live.ClassHoursStatus) {
                case 3:
                    // Statuses 3 and 4 show the appointment count highlighted in orange through
                    // HTML and differ only in icon. Status 2 shows the live label, and 5 and 6 the
                    // replay label. Any other status leaves the label as the recycled view last
                    // had it.
                    String content = "<font color='#FF6700'>" + live.AppointmentCount + "</font>人预约";
                    setStatusLabel(R.mipmap.pplive_homepage_unappoint, itemHolder.livingButton, content);
                    break;
                case 4:
                    String content1 = "<font color='#FF6700'>" + live.AppointmentCount + "</font>人预约";
                    setStatusLabel(R.mipmap.pplive_homepage_appoint, itemHolder.livingButton, content1);
                    break;
                case 2:
                    setStatusLabel(R.mipmap.pplive_homepage_ing, itemHolder.livingButton, "直播中");
                    break;
                case 5:
                    setStatusLabel(R.mipmap.pplive_homepage_end, itemHolder.livingButton, "查看回放");
                    break;
                case 6:
                    setStatusLabel(R.mipmap.pplive_homepage_end, itemHolder.livingButton, "查看回放");
                    break;
            }
            itemHolder.livingButton.setTag(position);
            // The status button and the row area get separate listeners, which report action codes
            // 1 and 0 respectively.
            itemHolder.livingButton.setOnClickListener(new LiveStatusClickListener(this, live));
            itemHolder.itemClickArea.setTag(position);
            itemHolder.itemClickArea.setOnClickListener(new LiveItemClickListener(this, live));
        }
    }

    //在文字下方显示状态图标，并设置文字
    private void setStatusLabel(int id, TextView text, String content) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first; the icon is placed below the text.
        Drawable icon = AppUtils.getDrawableRes(id);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        text.setCompoundDrawables(null, null, null, icon);
        text.setText(Html.fromHtml(content));
    }

    @Override
    public int getItemCount() {
        return getLiveCount();
    }

    class LiveItemViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView headImage;
        public TextView teacherName;
        public TextView livingButton;
        public TextView timeText;
        public TextView titleText;
        public LinearLayout itemLayout;
        public LinearLayout itemClickArea;

        public LiveItemViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.pplive_homepage_head);
            teacherName = (TextView) itemView.findViewById(R.id.pplive_homepage_teachername);
            livingButton = (TextView) itemView.findViewById(R.id.pplive_homepage_living);
            timeText = (TextView) itemView.findViewById(R.id.pplive_homepage_time);
            titleText = (TextView) itemView.findViewById(R.id.pplive_homepage_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_homepage_ll);
            itemClickArea = (LinearLayout) itemView.findViewById(R.id.pplive_homepage_ll);
        }
    }

    class LiveTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public LiveTitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_live_new_tv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Counts one title position plus the group's lives for each group. Returns the LiveDate of the
     * group whose title sits exactly at position, or an empty string otherwise. Example: groups of
     * 2 and 1 lives put titles at 0 and 3, so position 3 returns the second group's date.
     */
    private String getLiveDate(int position) {
        String DateText = "";
        int iterateCount = 0; //第i条数据
        for (int i = 0; i < dayLiveData.size(); i++) {
            if (iterateCount == position) {
                DateText = dayLiveData.get(i).LiveDate;
                break;
            }
            iterateCount++;
            for (int j = 0; j < dayLiveData.get(i).List.size(); j++) {
                ++iterateCount;
            }
        }
        return DateText;
    }

    /**
     * Must be called before the list is shown, because the counting methods read dayLiveData and
     * todayOnly. The list must be non-null, since its size is logged here.
     */
    public void setData(boolean isToday, List<LiveNewBean.Data.RcentLive> dayLiveData, Handler handler) {
        DebugLog.log("isToday:" + isToday + ";dayLiveData:" + dayLiveData.size());
        this.todayOnly = isToday;
        this.dayLiveData = dayLiveData;
        this.handler = handler;
    }

    /**
     * In grouped mode, iterateCount is bumped once per group for its title before the group's
     * lives are checked, so title positions never match. Example: with groups of 2 and 1 lives and
     * position 4, group 0 covers 1 and 2 and group 1's title takes 3, so group 1's first live is
     * returned. Returns null for a title or out-of-range position; groups with a null List are
     * skipped.
     */
    public LiveNewBean.Data.RcentLive.RcentLiveList getLiveItem(int position) {
        int iterateCount = 0; //第i条数据
        for (int i = 0; i < dayLiveData.size(); i++) {
            if (!todayOnly)
                iterateCount++;
            if (dayLiveData.get(i).List != null) {
                for (int j = 0; j < dayLiveData.get(i).List.size(); j++) {
                    if (iterateCount == position) {
                        return dayLiveData.get(i).List.get(j);
                    }
                    ++iterateCount;
                }
            }
        }
        return null;
    }

    /**
     * Sums the lives of all groups and adds one title row per group when not todayOnly; groups of
     * 2 and 1 give 5 rows. A null or empty data list gives 0.
     */
    public int getLiveCount() {
        int liveCount = 0;
        if (dayLiveData != null && dayLiveData.size() > 0) {
            for (int i = 0; i < dayLiveData.size(); i++) {
                liveCount += dayLiveData.get(i).List.size();
            }
            if (!todayOnly) {
                liveCount = liveCount + dayLiveData.size();
            }
        }
        return liveCount;
    }

    /**
     * Outside todayOnly mode, a group starting at iterateCount has its title there and its lives
     * in the next List.size() positions. Example: with groups of 2 and 1, position 3 is not in
     * group 0's item range 1..2 and equals group 1's start, so it is TYPE_TITLE. Positions past
     * the last group fall back to TYPE_ITEM.
     */
    public int getItemType(int position) {
        if (todayOnly) {
            return TYPE_ITEM;
        } else {
            int iterateCount = 0; //第i条数据
            for (int i = 0; i < dayLiveData.size(); i++) {
                if (iterateCount == position) {
                    return TYPE_TITLE;
                }
                int nextGroup = iterateCount + 1;
                if (position >= nextGroup && position < nextGroup + dayLiveData.get(i).List.size()) {
                    return TYPE_ITEM;
                }
                iterateCount++;
                for (int j = 0; j < dayLiveData.get(i).List.size(); j++) {
                    ++iterateCount;
                }
            }
            return TYPE_ITEM;
        }
    }
}
