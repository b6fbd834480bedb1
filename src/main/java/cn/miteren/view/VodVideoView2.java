package cn.miteren.view;

import android.content.Context;

import cn.miteren.utils.VodPlayerView;

/**
 * Video view of the chapter detail page; the name that page uses for a VodPlayerView.
 */
public class VodVideoView2 extends VodPlayerView {

    public VodVideoView2(Context context) {
        super(context);
    }
}
