/*
 * On click, detaches the message list's adapter so the list shows no rows, then calls the
 * activity's deleteAll.
 */
package cn.miteren.activity;

import android.view.View;

class ClearAdapterClickListener implements View.OnClickListener {
    final My_Message activity;

    ClearAdapterClickListener(My_Message activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View param) {
        activity.messageList.setAdapter(null);
        activity.deleteAll();
    }
}
