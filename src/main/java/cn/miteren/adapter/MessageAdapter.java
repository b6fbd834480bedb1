/*
 * Shows each map in a list as one row holding the string stored under its Title key.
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
import java.util.Map;

public class MessageAdapter extends BaseAdapter {

	/**
	 * Must not be null, since getCount reads its size. setData does not refresh the list, so
	 * callers call notifyDataSetChanged themselves.
	 */
	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * This holder is reassigned on every getView call, so between calls it refers only to the row
	 * bound last.
	 */
	MessageHolder holder = null;

	public MessageAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	public List<Map<String, Object>> getData() {
		return data;
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.my_message_into_activity, null);

			holder = new MessageHolder();

			holder.titleView = (TextView)convertView.findViewById(R.id.Tv_Detail);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}

		// The Title value must be a String or null, or the cast fails.
		holder.titleView.setText((String)data.get(position).get("Title"));

		return convertView;
	}

	class MessageHolder {
		private TextView titleView;
	}

}
