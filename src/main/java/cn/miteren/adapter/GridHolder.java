/*
 * Keeps a row's title view and non-scrolling grid view so they are looked up only once.
 */
package cn.miteren.adapter;

import android.widget.TextView;

import cn.miteren.view.NoScrollGridView;

class GridHolder {
    public TextView title;
    public NoScrollGridView grid;
}
