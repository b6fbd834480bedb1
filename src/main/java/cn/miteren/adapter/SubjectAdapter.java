/*
 * Shows each map in a list as one row holding the string stored under its Name key, reusing row
 * views through a holder kept in the view's tag.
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

public class SubjectAdapter extends BaseAdapter {

	/**
	 * Must not be null, since getCount reads its size.
	 */
	private List<Map<String,Object>> data;
	private LayoutInflater inflater;
	private Context context;
	
	public SubjectAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		this.inflater = inflater;
		this.inflater = LayoutInflater.from(context);
	}
	public List<Map<String, Object>> getData() {
		return data;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so callers refresh the view
	 * themselves.
	 */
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectHolder holder;
		// New row views are inflated and given a holder once. Recycled views get their holder back
		// from the tag, which avoids repeated findViewById calls.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.nlpg_subject_item, null);
			holder = new SubjectHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.Tv_Subject);
			convertView.setTag(holder);
		}else {
			holder = (SubjectHolder) convertView.getTag();
		}
		// The Name value must be a String or null, or the cast fails.
		holder.nameView.setText((String)data.get(position).get("Name"));
		
		return convertView;
	}
	
	class SubjectHolder {
		private TextView nameView;
	}
	
}
