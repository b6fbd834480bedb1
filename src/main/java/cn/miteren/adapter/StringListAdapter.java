/*
 * Shows a list of strings as TextViews built in code, painting the row at selectedPosition red and
 * the rest dark grey. getCount and getView read this adapter's own items field, so updateItems can
 * swap the list without touching ArrayAdapter's storage.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import cn.miteren.utils.DebugLog;

/**
 * 简单的字符串列表Adapter，选中项显示为红色
 */
public class StringListAdapter extends ArrayAdapter<String>
{
    private Context context;
    private int layoutId;
    private List<String> items;
    /**
     * Starts at 0, so the first row is red until updateItems sets another index; an index outside
     * the list highlights nothing.
     */
    private int selectedPosition;

    public StringListAdapter(Context context, int layoutId, List<String> mList)
    {
        super(context, layoutId, mList);
        this.context = context;
        this.layoutId = layoutId;
        this.items = mList;
    }

    /**
     * Does not notify observers, so the list redraws with the new items only after
     * notifyDataSetChanged is called.
     */
    public void updateItems(List<String> items, int pos)
    {
        this.items = items;
        selectedPosition = pos;
        DebugLog.log("ArrayBaseAdapter lists:" + items.toString());
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows keep their TextView in a TextHolder tag, so only new rows get their size
        // and padding set.
        TextHolder holder = null;
        if (convertView == null)
        {
            holder = new TextHolder();
            convertView = new TextView(context);
            holder.text = (TextView) convertView;
            holder.text.setTextSize(16.0F);
            holder.text.setPadding(8, 12, 8, 12);
            convertView.setTag(holder);
        } else
        {
            holder = (TextHolder) convertView.getTag();
        }
        holder.text.setText(items.get(position));
        if (position == selectedPosition)
            holder.text.setTextColor(Color.parseColor("#ff0000"));
        else
            holder.text.setTextColor(Color.parseColor("#262626"));
        return convertView;
    }
}
