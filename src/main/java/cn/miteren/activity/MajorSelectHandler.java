/*
 * On message 1, refreshes the major list of ActivityMajorSelect from its allItems and itemIsHeader
 * data and then starts MainActivity. Every code, message 1 included, first goes to the base
 * Handler.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.miteren.zhuntiku.MainActivity;

class MajorSelectHandler extends Handler {

    final ActivityMajorSelect activity;

    MajorSelectHandler(ActivityMajorSelect activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.majorAdapter.update(activity, activity.allItems, activity.itemIsHeader);
                activity.majorAdapter.notifyDataSetChanged();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
