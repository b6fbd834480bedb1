package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail screen using the activity's title, createTime and content fields. The clicked
 * position is not used.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final My_Message activity;

    MessageItemClickListener(My_Message activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> param1, View param2,
                            int param3, long param4) {

        Intent intent = new Intent(activity, Message_Detail_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", activity.title);
        bundle.putString("CreateTime", activity.createTime);
        bundle.putString("MessContent", activity.content);
        intent.putExtras(bundle);

        activity.startActivity(intent);
        // The read mark is set after the detail screen is started.
        activity.markAsRead();
    }
}
