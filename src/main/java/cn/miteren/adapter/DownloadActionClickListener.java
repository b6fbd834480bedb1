/*
 * Forwards a click on a download row's action button to the adapter's handler as
 * WHAT_DOWNLOAD_ACTION. The LeDownloadInfo captured at bind time travels as obj, and the handler
 * decides what to do from that download's state.
 */
package cn.miteren.adapter;

import android.os.Message;
import android.view.View;

import com.lecloud.sdk.download.info.LeDownloadInfo;

class DownloadActionClickListener  implements View.OnClickListener{

    final  DownloadAdapter adapter;
    final LeDownloadInfo info;

    DownloadActionClickListener(DownloadAdapter adapter ,LeDownloadInfo info){
        this.adapter = adapter;
        this.info = info;

    }

    @Override
    public void onClick(View v) {
        Message message = new Message();
        message.what = adapter.WHAT_DOWNLOAD_ACTION;
        message.obj = info;
        adapter.handler.sendMessage(message);

    }
}
