/*
 * Supplies list rows for recommended apps. Each item is a map read by the keys Ico, Title,
 * VersionNo and AppSize. Inflated rows keep their views in a holder stored in the tag, and Picasso
 * fetches the icon from the Ico value into the image view.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

import java.util.List;
import java.util.Map;

public class RecommendAppAdapter extends BaseAdapter {
    class RecommendViewHolder {
		private ImageView iconView;
		private TextView nameView;
		private TextView versionView;
		private TextView sizeView;
	}
	private LayoutInflater inflater;
	private Context context;
	private List<Map<String, Object>> items;
	
	public RecommendAppAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public List<Map<String, Object>> getItems() {
		return items;
	}

	/**
	 * Swaps the list reference only; the list redraws after notifyDataSetChanged is called.
	 */
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder = null;
		if(convertView == null) {
			// With a null parent, layout attributes on the item layout's root are not applied.
			convertView = inflater.inflate(R.layout.tuijian_item, null);
			holder = new RecommendViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.IV_Ima);
			holder.nameView = (TextView) convertView.findViewById(R.id.Tv_AppName);
			holder.versionView = (TextView) convertView.findViewById(R.id.Tv_AppVersion);
			holder.sizeView = (TextView) convertView.findViewById(R.id.Tv_sizeA);
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}
		// Each value is cast to String, so a value of another type throws. The exception is
		// printed, and the fields after it keep whatever a recycled view last showed.
		try {
			com.squareup.picasso.Picasso.with(context).load((String) items.get(position).get("Ico")).into(holder.iconView);
			holder.nameView.setText((String) items.get(position).get("Title"));
			holder.versionView.setText((String) items.get(position).get("VersionNo"));
			holder.sizeView.setText((String) items.get(position).get("AppSize"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
