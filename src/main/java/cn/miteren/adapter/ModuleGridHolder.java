/*
 * Caches the icon and title views of one item_module_app cell, so ModuleGridAdapter looks them up
 * once per inflated view instead of on every bind.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

class ModuleGridHolder {
    public ImageView icon;
    public TextView title;

    public ModuleGridHolder(View convertView) {
        icon = (ImageView) convertView.findViewById(R.id.module_imageview);
        title = (TextView) convertView.findViewById(R.id.module_title);
    }
}
