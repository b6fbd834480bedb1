package cn.miteren.zhuntiku;

import android.content.DialogInterface;

/**
 * "更新" button of the update dialog: downloads the new apk.
 */
class MessageDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String url;

    MessageDialogListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadApk(url);
    }
}
