/*
 * Supplies list rows for notices. Each row shows a title rendered from HTML and an icon that is
 * visible only for unread notices. Rows reuse inflated views through a holder kept in the view's
 * tag, and setNotices replaces the whole list.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.bean.NoticeMessageBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    public class NoticeViewHolder {
        public TextView titleView;
        public ImageView iconView;
    }

    private Context context;
    private List<NoticeMessageBean.NoticeMessageData> notices;

    public NoticeAdapter(Context c) {
        context = c;
        notices = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        return notices != null && notices.size() > 0 ? notices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No data is exposed through these two methods: every position returns null here and 0
        // from getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        NoticeViewHolder holder;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = AppUtils.inflateWithTheme(R.layout.tongzhi_detail_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_notice_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_notice_image);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        holder.titleView.setText(Html.fromHtml(notices.get(position).Title));
        // Only the value 1 counts as read and hides the icon with INVISIBLE, which keeps its space
        // so titles stay aligned; any other value shows the tinted icon.
        if (notices.get(position).IsRead == 1) {
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_center), R.attr.colorPagerText));
        }
        return convertView;
    }

    /**
     * Only the reference is swapped, so the list redraws once notifyDataSetChanged is called; a
     * null list shows no rows.
     */
    public void setNotices(List<NoticeMessageBean.NoticeMessageData> datas) {
        notices = datas;
    }
}
