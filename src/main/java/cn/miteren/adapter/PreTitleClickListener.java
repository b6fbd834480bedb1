/*
 * Sends TitleAdapter's handler a WHAT_TITLE_CLICK message with arg1 set to the row position and
 * arg2 set to 0, which marks the previous button. obj is the title at that position, read from the
 * adapter's current list at click time.
 */
package cn.miteren.adapter;

import android.os.Message;
import android.view.View;

class PreTitleClickListener implements View.OnClickListener{


    final int position;
    final TitleAdapter adapter;

    PreTitleClickListener(TitleAdapter adapter,int position){
        this.adapter=adapter;
        this.position =position;

    }
    @Override
    public void onClick(View v) {
        Message message = new Message();
        message.what= TitleAdapter.WHAT_TITLE_CLICK;
        message.arg1 = position;
        message.arg2 = 0;
        message.obj = adapter.titles.get(position);
        adapter.handler.sendMessage(message);
    }
}
