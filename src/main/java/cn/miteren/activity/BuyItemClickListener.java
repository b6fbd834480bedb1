/*
 * Click handler for one cart row. It records that row's ProductId on the activity and posts
 * message 100 with the row index in arg1, which BuyListHandler stores and answers with a confirm
 * dialog.
 */
package cn.miteren.activity;

import android.os.Message;
import android.view.View;

class BuyItemClickListener implements View.OnClickListener {
    final Activity_buy_list.CartAdapter adapter;
    final int position;

    BuyItemClickListener(Activity_buy_list.CartAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedProductId = adapter.activity.cartItems.get(position).ProductId;//记录当前点击的商品
        Message msg = new Message();
        msg.what = 100;
        msg.arg1 = position;
        adapter.activity.handler.sendMessage(msg);
    }
}
