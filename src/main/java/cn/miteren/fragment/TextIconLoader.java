package cn.miteren.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class TextIconLoader extends SimpleImageLoadingListener {
    final MyselfFragment outer;
    final TextView textView;

    TextIconLoader(MyselfFragment fragment, TextView textView) {
        this.outer = fragment;
        this.textView = textView;
    }

    @Override
    public void onLoadingComplete(String item, View view, Bitmap loadedBitmap) {
        super.onLoadingComplete(item, view, loadedBitmap);
        DebugLog.log("加载图片完成onLoadingComplete");
        BitmapDrawable back = new BitmapDrawable(loadedBitmap);
        back.setBounds(0, 0, AppUtils.dpToPx(20.0), AppUtils.dpToPx(20.0));
        this.textView.setCompoundDrawables(back, null, null, null);
    }
}
