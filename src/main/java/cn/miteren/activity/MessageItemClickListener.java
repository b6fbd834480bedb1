/*
 * Acts on taps in the My_Message list, whose items are maps keyed by Title, CreateTime and
 * MessContent.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Opens the detail screen with the tapped message's title, createTime and content.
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
        // The adapter item at the tapped position must be a Map whose three values are Strings or
        // null. Any other value type throws ClassCastException.
        Map<?, ?> message = (Map<?, ?>) param1.getItemAtPosition(param3);
        Bundle bundle = new Bundle();
        bundle.putString("Title", (String) message.get("Title"));
        bundle.putString("CreateTime", (String) message.get("CreateTime"));
        bundle.putString("MessContent", (String) message.get("MessContent"));
        intent.putExtras(bundle);

        activity.startActivity(intent);
        // markAsRead is called only after startActivity has been requested for the detail screen.
        activity.markAsRead();
    }
}
