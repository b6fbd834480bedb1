/*
 * Converts the VIP product's HTML introduction into spanned text, loading images through
 * HtmlImageGetter, stores it on the activity and then sends 0x3BB so the handler displays it.
 */
package cn.miteren.activity;

import android.text.Html;

class PPLiveVIPDetailHtmlRunnable implements Runnable {

    final PPLiveVIPDetailActivity activity;

    PPLiveVIPDetailHtmlRunnable(PPLiveVIPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.spannedText = Html.fromHtml(activity.vipData.ProductIntro, new HtmlImageGetter(this), null);

        activity.handler.sendEmptyMessage(0x3BB);
    }
}
