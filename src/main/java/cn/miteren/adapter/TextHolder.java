/*
 * A holder that carries a single TextView reference and has no logic of its own.
 */
package cn.miteren.adapter;

import android.widget.TextView;

class TextHolder {
    public TextView text;
}
