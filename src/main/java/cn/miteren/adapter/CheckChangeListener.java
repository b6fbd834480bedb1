/*
 * Stores a download row's checkbox state in the adapter's checkedStates under the row position. It
 * then sends the adapter's handler a message with what 110, arg1 1 for checked or -1 for
 * unchecked, and obj set to that download's getVu value. DownloadAdapter creates a new instance on
 * every bind.
 */
package cn.miteren.adapter;

import android.os.Message;
import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{

    final DownloadAdapter adapter;
    final int position;

    CheckChangeListener(DownloadAdapter adapter, int position){
        this.adapter= adapter;
        this.position =position;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The map is updated before the message is sent, so a handler reading checkedStates sees
        // the new value.
        adapter.checkedStates.put(position,isChecked);
        if(isChecked){
            Message msg = new Message();
            msg.arg1 = 1;
            msg.what=110;
            msg.obj=adapter.getDownloadAt(position).getVu();
            adapter.handler.sendMessage(msg);
        }else{
            Message msg = new Message();
            msg.arg1 =-1;
            msg.what=110;
            msg.obj=adapter.getDownloadAt(position).getVu();
            adapter.handler.sendMessage(msg);
        }

    }
}
