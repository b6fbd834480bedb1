/*
 * Supplies list rows for the subjects in a WrongChangeSubjectBean. Each row shows the subject name
 * and its count followed by 道, with a tinted icon at the right end of the count. Views are reused
 * through a holder kept in the tag, and setSubject replaces the whole bean.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.WrongChangeSubjectBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

public class WrongChangeAdapter extends BaseAdapter {
    class WrongChangeViewHolder {
        public TextView nameView;
        public TextView countView;
    }

    private Context context;
    private WrongChangeSubjectBean subject;

    public WrongChangeAdapter(Context c, WrongChangeSubjectBean s) {
        context = c;
        subject = s;
    }

    @Override
    public int getCount() {
        // A null bean, a null Data list or an empty one all give 0 rows.
        return subject != null && subject.Data != null && subject.Data.size() > 0 ? subject.Data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        WrongChangeViewHolder holder;
        if (convertView == null) {
            holder = new WrongChangeViewHolder();
            convertView = AppUtils.inflateWithTheme(R.layout.item_wrong_change);
            holder.nameView = (TextView) convertView.findViewById(R.id.wrong_change_name_tv);
            holder.countView = (TextView) convertView.findViewById(R.id.wrong_change_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (WrongChangeViewHolder) convertView.getTag();
        }
        // The tinted drawable is rebuilt on every bind rather than cached in the holder.
        Drawable img = AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.error_cuoti), R.attr.colorPagerText);
        holder.countView.setCompoundDrawables(null, null, img, null);
        // Concatenating with an empty string turns Name into text even when it is not a String; a
        // count of 5 is shown as 5道.
        holder.nameView.setText("" + subject.Data.get(position).Name);
        holder.countView.setText(subject.Data.get(position).Count + "道");
        return convertView;
    }

    /**
     * Replaces the bean without notifying, so a refresh needs notifyDataSetChanged.
     */
    public void setSubject(WrongChangeSubjectBean s) {
        subject = s;
    }
}
