/*
 * Holds a row's TextViewHeight title and its content view.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.view.TextViewHeight;

class TextHeightHolder {

    public TextViewHeight titleView;
    public View contentView;
}
