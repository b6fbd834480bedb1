/*
 * Shows subject titles as a list with one text row per string. Inflated rows are reused through a
 * holder stored in the view tag.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

import java.util.List;

public class SubjectAdapter2 extends BaseAdapter {
    private List<String> subjects;
    private Context context;

	/**
	 * The list is held by reference and must not be null, because getCount calls size on it.
	 */
	public SubjectAdapter2(Context context, List<String> subjects) {
        this.context = context;
        this.subjects = subjects;
     
    }


    @Override
    public int getCount() {
        return subjects.size();

    }

    @Override
    public Object getItem(int position) {
        // Always null; callers read the subject from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and caches the title view and binds the subject text to it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectHolder holder = null;
        if (convertView == null) {
            holder = new SubjectHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainkemu, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_kemu_title);

            convertView.setTag(holder);

        } else {
            holder = (SubjectHolder) convertView.getTag();
        }
        // Rebound on every call, so a recycled row never keeps an old title.
        holder.titleView.setText(subjects.get(position));
        return convertView;
    }


    /**
     * Caches the title view of one inflated row.
     */
    public class SubjectHolder {
        private TextView titleView;
    }
}
