/*
 * Lets the user pick an exam zone from two lists, provinces and their cities, each backed by an
 * inner BaseAdapter. initViews attaches both adapters while they are empty, then posts a signed
 * request for the area data; the reply goes to a ZoneDataHandler bound to this activity. Each
 * province row gets a ZoneGroupClickListener with its position, and each city row gets a
 * ZoneItemClickListener with its Children entry. The colour of a province row depends on
 * selectedProvince and on whether the city list is visible.
 */
package cn.miteren.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.ZoneDataBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

/**报考地区*/
public class SettingZoneActivity extends AppCompatActivity implements View.OnClickListener{

	private ListView provinceList;
	/**
	 * Package-visible, like the selection fields below, so other classes in the package can reach
	 * them through the activity.
	 */
	ListView cityList;
	ProvinceAdapter provinceAdapter;
	CityAdapter cityAdapter;
	String selectedZoneName;
	/**报考地区标志*/
	private final int requestCode = 1;
	Handler handler = new ZoneDataHandler(this);
	/**
	 * -1 means no province is chosen, so no row matches in ProvinceAdapter.getView until it is
	 * set.
	 */
	int selectedProvince = -1;
	int selectedCity = -1;
	private final int resultCode = 2;
	LoadingDialog progressHelper;
	CustomToast toastHelper;
	String username ;
	String examId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be applied before setContentView so the lists and rows inflate with it.
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_setting_zone);
		SysApplication.getInstance().addActivity(this);
		toastHelper = new CustomToast(this);
		progressHelper = new LoadingDialog(this);
		 username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		 examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
		initViews();
	}

	private void initViews() {

		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("选择报考地");
		titleBar.getBackImage().setOnClickListener(this);
		provinceList = (ListView)findViewById(R.id.zone_province);
		cityList = (ListView)findViewById(R.id.zone_city);
		provinceAdapter = new ProvinceAdapter();
		cityAdapter = new CityAdapter();
		provinceList.setAdapter(provinceAdapter);
		cityList.setAdapter(cityAdapter);
		loadZones();
	}

	/**加载省份和城市*/
	private void loadZones() {
		// Only the sign key is sent; the reply is delivered to handler.
		FormEncodingBuilder param = new FormEncodingBuilder();
		param.add("key", AppUtils.getSignKey());
		HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.exam-service.example/api/SysArea/GetsArea", 1);
		httpRequest.doPost(param.build());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.imageview_title_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	/**使用ViewHolder优化*/
	class ZoneViewHolder{
		public TextView zoneText;
	}

	/**省份数据*/
	class ProvinceAdapter extends BaseAdapter{
		/**
		 * Explicit reference to the enclosing activity for code that is handed the adapter, such
		 * as the row click listeners.
		 */
		final SettingZoneActivity activity = SettingZoneActivity.this;

		List<ZoneDataBean.Data> provinces = new ArrayList<ZoneDataBean.Data>();

		private ProvinceAdapter() {
		}

		@Override
		public int getCount() {
			// A null list and an empty list both report 0 rows.
			return provinces !=null && provinces.size()>0 ? provinces.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// Rows are read straight from provinces in getView, so getItem and getItemId return
			// fixed placeholders.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ZoneViewHolder holder;
			// A new row is inflated only when there is no view to recycle; the holder kept in its
			// tag saves the findViewById lookup on reuse.
			if(view == null){
				view = AppUtils.inflateWithTheme(R.layout.item_zone);
				holder = new ZoneViewHolder();
				holder.zoneText = (TextView)view.findViewById(R.id.zone_text);
				view.setTag(holder);
			}else{
				holder = (ZoneViewHolder) view.getTag();
			}
			holder.zoneText.setText(provinces.get(i).Name+"");
			// The base colour is light grey while the city list is visible and the theme colour
			// otherwise; the selected row then switches to a darker grey with the accent text
			// colour.
			if(cityList.getVisibility() == View.VISIBLE){
				view.setBackgroundColor(Color.parseColor("#eeeeee"));
			}else{
				view.setBackgroundColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorData));
			}
			if(i == selectedProvince){
				view.setBackgroundColor(Color.parseColor("#bbbbbb"));
				holder.zoneText.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
			}else{
				// Rows that are not selected reset their text colour, because a recycled view may
				// still carry the accent colour.
				holder.zoneText.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
			}
			// A fresh listener is attached on every bind so a recycled row reports its current
			// position.
			view.setOnClickListener(new ZoneGroupClickListener(this, i));
			return view;
		}

		/**
		 * Replaces the list reference; the list view only redraws after notifyDataSetChanged.
		 */
		public void setProvinces(List<ZoneDataBean.Data> provinces) {
			this.provinces = provinces;
		}
	}

	/**城市数据*/
	class CityAdapter extends BaseAdapter {
		final SettingZoneActivity activity = SettingZoneActivity.this;
		/**
		 * Null until setCities is called; getCount then returns 0, so getView is never asked for a
		 * row.
		 */
		private List<ZoneDataBean.Data.Children> cities ;

		@Override
		public int getCount() {
			return (cities != null && cities.size() > 0)?cities.size(): 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ZoneViewHolder holder;
			if(view == null){
				view = AppUtils.inflateWithTheme(R.layout.item_zone);
				holder = new ZoneViewHolder();
				holder.zoneText = (TextView)view.findViewById(R.id.zone_text);
				view.setTag(holder);
			}else{
				holder = (ZoneViewHolder) view.getTag();
			}
			final ZoneDataBean.Data.Children city = cities.get(i);
			holder.zoneText.setText(city.Name+"");
			// The listener receives the city entry itself, not its index.
			view.setOnClickListener(new ZoneItemClickListener(this, city));
			return view;
		}

		public void setCities(List<ZoneDataBean.Data.Children> cities) {
			this.cities = cities;
		}
	}

}
