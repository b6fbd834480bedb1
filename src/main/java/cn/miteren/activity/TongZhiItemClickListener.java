/*
 * Turns a tap on a notice row into its list index and opens the detail screen with the title,
 * creation time and content in a Bundle. An unread notice is then flagged locally, reported to the
 * server through `markRead`, and message 3 is sent so the activity redraws it.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.miteren.bean.NoticeMessageBean;

/**
 * Opens the tapped notice, marks it read on the server and redraws it as read.
 */
class TongZhiItemClickListener implements AdapterView.OnItemClickListener {
    final TongZhi_Activity activity;

    TongZhiItemClickListener(TongZhi_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header rows in the position.
        int index = position - activity.listView.getHeaderViewsCount();
        // Header rows, and footer rows past the data, map outside `noticeList` and are ignored.
        if (index < 0 || index >= activity.noticeList.size()) {
            return;
        }
        NoticeMessageBean.NoticeMessageData notice = activity.noticeList.get(index);
        Intent intent = new Intent(activity, TongZhiDetail_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", notice.Title);
        bundle.putString("CreateTime", notice.MessageCreateTime);
        bundle.putString("MessContent", notice.MessContent);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Only the first open of an unread notice reports it. `IsRead` is set before `markRead`,
        // so a second tap sends nothing.
        if (notice.IsRead == 0) {
            notice.IsRead = 1;
            activity.markRead(notice.Id);
            activity.handler.sendEmptyMessage(3);
        }
    }
}
