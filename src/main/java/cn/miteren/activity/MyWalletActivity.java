/*
 * Shows the user's wallet screen: an amount field, links to the coupon and recharge screens, and a
 * pull-to-refresh list of account records. onCreate wires the views and sends a MSG_REFRESH
 * message to the handler straight away. It then posts the wallet-detail request, whose reply comes
 * back to the same handler tagged MSG_FIRST. loadRecords posts a page request tagged MSG_LOAD_MORE
 * to that handler. WalletAdapter draws rows only from its own items list, which setItems supplies.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.AccountRecordBean;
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

/**
 * 
 * 类名 MyWalletActivity.java
 */
public class MyWalletActivity extends Activity implements View.OnClickListener {

	/**
	 * Pull-to-refresh wrapper; listView below is the ListView inside it, obtained through
	 * getRefreshableView.
	 */
	PullToRefreshListView refreshListView;
	private ListView listView;
	WalletAdapter adapter;
	CustomToast dialogHelper;
	LoadingDialog loadingHelper;
	/**
	 * One handler receives the replies to both HTTP requests and the MSG_REFRESH sent in onCreate,
	 * told apart by the codes below.
	 */
	Handler handler = new MyWalletHandler(this);
	/**
	 * MSG_FIRST tags the wallet-detail reply, MSG_LOAD_MORE tags a record-page reply, and
	 * MSG_REFRESH is only sent directly from onCreate.
	 */
	private static final int MSG_FIRST = 1;
	private static final int MSG_REFRESH = 2;
	private static final int MSG_LOAD_MORE = 3;
	/**
	 * Page number that loadRecords sends as PageIndex, starting at 1.
	 */
	int pageIndex = 1;
	/**
	 * Created empty in onCreate; the adapter does not read this list unless it is handed over
	 * through setItems.
	 */
	List<AccountRecordBean.Data.AccountRecordList> records;
	TextView couponsText;
	TextView moneyText;
	private TextView rechargeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the layout is inflated with it.
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_wallet);
		SysApplication.getInstance().addActivity(this);

		couponsText = (TextView) findViewById(R.id.tv_coupons);
		couponsText.setOnClickListener(this);
		rechargeText = (TextView) findViewById(R.id.chongxuebi);
		rechargeText.setOnClickListener(this);

		moneyText = (TextView) findViewById(R.id.tv_wallet_money);

		dialogHelper = new CustomToast(this);
		loadingHelper = new LoadingDialog(this);

		adapter = new WalletAdapter();

		records = new ArrayList<AccountRecordBean.Data.AccountRecordList>();

		refreshListView = (PullToRefreshListView) this
				.findViewById(R.id.lv_wallet);
		// The listener gets the activity so it can reach the list and the request methods.
		refreshListView.setOnRefreshListener(new PullRefreshListener(this));
		updateRefreshTime();

		listView = refreshListView.getRefreshableView();
		// A transparent selector keeps rows from showing a highlight when pressed.
		listView.setSelector(android.R.color.transparent);
		// Attached while the adapter's items are still null, so getCount returns 0 and the list
		// starts empty.
		listView.setAdapter(adapter);
		listView.setDividerHeight(1);

		// 直接显示刷新效果
		handler.sendEmptyMessage(MSG_REFRESH);
		// The MSG_REFRESH message is only queued, so both refresh indicators are reset here,
		// before the handler runs after onCreate returns.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();

		initTitleBar();
		// The wallet detail is requested last, after the list and title bar are ready.
		loadWalletDetail();

	}

	/**
	 * 更新刷新时间
	 */
	public void updateRefreshTime() {

		// Label format is year-month-day followed by hour:minute on a 24-hour clock.
		String nowTime = AppUtils.formatNow("yyyy-MM-dd HH:mm");
		refreshListView.setLastUpdatedLabel(nowTime);

	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("钱包");

		// The back image is routed to onClick, which finishes the activity for the
		// imageview_title_back id.
		titleBar.getBackImage().setOnClickListener(this);
	}

	/**
	 * 
	 * 获取钱包的详情
	 * 
	 */
	private void loadWalletDetail() {

		// Form body t=getdetail plus the saved username, or an empty string if none is stored.
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "getdetail");
		params.add(
				"username",
				(String) PreferenceUtils.getPreference(AppUtils.getContext(),
						"username", ""));

		new HttpRequest(
				AppUtils.getContext(),
				handler,
				"http://api.service.example/app/user.ashx", MSG_FIRST)
				.doPost(params.build());

	}

	/**
	 * 
	 * 获取钱包的充值记录清单
	 * 
	 */
	final void loadRecords() {
		// Form body t=list, PageIndex as decimal text, and username; for example, pageIndex 2 is
		// sent as PageIndex=2.
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "list");
		params.add("PageIndex", "" + pageIndex);

		params.add(
				"username",
				(String) PreferenceUtils.getPreference(AppUtils.getContext(),
						"username", ""));

		new HttpRequest(
				AppUtils.getContext(),
				handler,
				"http://api.service.example/app/AccountRecord.ashx", MSG_LOAD_MORE)
				.doPost(params.build());

	}

	@Override
	public void onClick(View v) {
		// Each id opens a different screen; any other id does nothing.
		switch (v.getId()) {
		case R.id.tv_coupons:
			Intent intent = new Intent(AppUtils.getContext(),
					MyouNewCouponsActivity.class);
			startActivity(intent);
			break;
		case R.id.chongxuebi:
			Intent intent1 = new Intent(AppUtils.getContext(),
					XuebiRechargerActivity.class);
			startActivity(intent1);
			break;

		case R.id.imageview_title_back:
			this.finish();
			break;
		}

	}

	/**
	 * Caches a row's three TextViews in the row's tag, so findViewById runs only once per inflated
	 * row.
	 */
	static class WalletViewHolder {
		private TextView typeText;
		private TextView timeText;
		private TextView moneyText;

		public WalletViewHolder(View view) {
			typeText = (TextView) view.findViewById(R.id.tv_wallettype);
			timeText = (TextView) view.findViewById(R.id.tv_wallettime);
			moneyText = (TextView) view.findViewById(R.id.tv_walletmoney);
		}
	}

	/**
	 * 钱包适配器
	 */
	class WalletAdapter extends BaseAdapter {

		// 充值记录
		public java.util.List<AccountRecordBean.Data.AccountRecordList> items;

		/**
		 * set items
		 */
		public void setItems(
				List<AccountRecordBean.Data.AccountRecordList> items) {
			// Keeps the caller's list itself rather than a copy, so changes the caller makes are
			// seen on the next redraw.
			this.items = items;
		}

		@Override
		public int getCount() {
			// When items is null, the NullPointerException is caught and 0 is returned; an empty
			// list also gives 0.
			int size = 0;
			try {
				if (items.size() > 0) {
					size = items.size();
				}
			} catch (Exception ex) {

			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WalletViewHolder holder;
			// A new row is inflated only when the list has no recycled view to reuse; otherwise
			// the holder comes from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyWalletActivity.this)
						.inflate(R.layout.item_wallet, null);
				holder = new WalletViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (WalletViewHolder) convertView.getTag();
			}
			// Any failure while filling the row is swallowed, and a recycled row then keeps the
			// text of its previous record.
			try {

				// The amount is followed by the unit 学币; for example, "50" is shown as "50学币".
				holder.moneyText
						.setText(items.get(position).VariAmountString + "学币");
				holder.timeText.setText(items.get(position).CreateTime);
				holder.typeText.setText(items.get(position).Discription);

			} catch (Exception ex) {

			}
			return convertView;
		}

	}

}
