/*
 * Shows the user's shopping cart with its item count and total, and lets the user delete an item,
 * clear the cart or go to payment. Cart requests go through HttpRequest with this activity's
 * handler and a request code: 2 to load, 4 to clear, 6 to delete. onResume either shows a zero
 * summary when no username is stored or sends message 1 to the handler. cartItems feeds both
 * CartAdapter and refreshCartSummary. The pay button sends the totalMoney computed by
 * refreshCartSummary to Activity_InputInfo.
 */
package cn.miteren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.CartBuyBean;
import cn.miteren.bean.CartInfoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
/**
 * 名称：购物车
 */
public class Activity_buy_list extends Activity implements View.OnClickListener {
	private final static String WEB_KEY = "webkey";//当前没用使用
	/**
	 * Same value as the request code deleteItem passes to HttpRequest.
	 */
	private final static int CART_DELETE = 6;
	final static int REQ_11 = 11;
	final static int REQ_12 = 12;
	final static int REQ_13 = 13;
	final static int REQ_14 = 14;
	/**
	 * Dialog types for showConfirmDialog; any type other than TYPE_DELETE gets the clear-cart
	 * message.
	 */
	private final static int TYPE_DELETE = 1;
	private final static int TYPE_CLEAR = 2;
	private final static int TYPE_3 = 3;
	private final static int TYPE_4 = 4;
	private final static int TYPE_5 = 5;
	List<CartInfoBean> cartInfos = new ArrayList<CartInfoBean>();
    /**
     * May be null; getCount and refreshCartSummary treat null as an empty cart, and clearing one
     * only shows a toast.
     */
    ArrayList<CartBuyBean.CartBuyData> cartItems;
	/** 产品列表 */
	private ListView cartListView;
	/** 立即支付 */
	private TextView payButton;
	/** 所有的总共价格 */
	private TextView totalSummaryView;
	CartAdapter adapter;
	private TextView emptyView;
	LoadingDialog loadingDialog;
	String message = "";
	/**
	 * Row index into cartItems that deleteItem reads; it starts at -1, meaning no row.
	 */
	int selectedPosition = -1;
	String selectedProductId;
	/** 总共的钱 */
	double totalMoney = 0;
	int totalCount = 0;
	private TitleBar titleBar;
	private Context context;
	private String username;
	CustomToast toaster;
    private LoginPromptDialog loginPrompt;
	Handler handler = new BuyListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加主题
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_buy_list);
		SysApplication.getInstance().addActivity(this);
		// An empty string means no stored user; onResume reads it again so a login made on another
		// page is picked up.
		username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		context = getBaseContext();
		loadingDialog = new LoadingDialog(this);
		toaster = new CustomToast(this);
		loginPrompt = new LoginPromptDialog(this, 2);
		initViews();
	}

	/**
	 * 初始化组件
	 */
	public void initViews() {
		cartListView = (ListView) findViewById(R.id.buy_listView);
		totalSummaryView = (TextView) findViewById(R.id.total_thing_havebuy);
		payButton = (TextView) findViewById(R.id.pay_rightnow);

		emptyView = (TextView) findViewById(R.id.buy_nogoods);
		findViewById(R.id.pay_select_goods).setOnClickListener(this);

		titleBar = new TitleBar(this);
		titleBar.setTitle("购物车");
		titleBar.getBackImage().setVisibility(View.VISIBLE);
		titleBar.getBackImage().setOnClickListener(this);

		titleBar.getRightText().setText("清空");
		titleBar.getRightText().setTextColor(getResources().getColor(android.R.color.white));
		titleBar.getRightText().setBackgroundColor(AppUtils.getThemeColor(this, R.attr.colorPagerText));
		titleBar.getRightText().setOnClickListener(this);

		adapter = new CartAdapter(this);
		cartListView.setAdapter(adapter);
		payButton.setOnClickListener(this);


	}

	@Override
	protected void onResume() {
		super.onResume();
		username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		// With no username the cart is not requested. The summary is set to zero and pay is
		// disabled, while cartItems and the list keep whatever they held.
		if(username.isEmpty()){
			totalSummaryView.setText("共0个产品，共计¥0.0");
			payButton.setEnabled(false);
			payButton.setBackgroundResource(R.drawable.buy_list_order_unenable_bg);
		}else{
			// Message 1 goes to BuyListHandler; no HttpRequest is started directly here.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 名称：refreshCartSummary()
	 * 描述：刷新购物车产品数量与总价
	 */
	final void refreshCartSummary() {
		// Example: two items with CurrentPrice 19.9 and 30 give "共2个产品，共计¥49.90", because %.2f
		// pads to two decimals. The empty case prints a fixed 0.0.
		int count = cartItems == null ? 0 : cartItems.size();
		if (count > 0) {
			emptyView.setVisibility(View.GONE);
			cartListView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			cartListView.setVisibility(View.GONE);
		}
		if (count == 0) {
			payButton.setEnabled(false);
			payButton.setBackgroundResource(R.drawable.buy_list_order_unenable_bg);
			totalSummaryView.setText("共" +count + "个产品，共计¥0.0");
		} else {
			// Reset before summing so that repeated refreshes do not add up earlier totals.
			totalMoney = 0;
			for (int i = 0; i < count; i++) {
				totalMoney += cartItems.get(i).CurrentPrice;
			}
			totalSummaryView.setText("共" + count + "个产品，共计¥"
					+ String.format("%.2f", totalMoney));
			payButton.setEnabled(true);
			payButton.setBackgroundResource(R.drawable.buy_list_order_bg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_select_goods:
				Intent intent = new Intent(AppUtils.getContext(), CurriculumNewActivity.class);
				startActivity(intent);
				break;
			case R.id.pay_rightnow:
                Boolean isVisitor = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
                // Visitors get the login prompt; return leaves onClick without opening the payment
                // page.
                if(isVisitor){
                    loginPrompt.checkAndShow();
                    return;
                }
				intent = new Intent(this, Activity_InputInfo.class);
				intent.putExtra("totalMoney", totalMoney);
				// Request code 100 lets onActivityResult recognise the reply from the payment
				// page.
				startActivityForResult(intent, 100);
				break;
			case R.id.imageview_title_back:
				finish();
				break;
			// 清空
			case R.id.textview_title_right:
				// Clearing an empty or unloaded cart only shows a toast and makes no request.
				int count = cartItems == null ? 0 : cartItems.size();
				if (count == 0) {
					toaster.showText("购物车已经清空了...");
				} else {
					showConfirmDialog(TYPE_CLEAR, null);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 购买成功
		if (requestCode == 100 && resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	/**
	 * 名称：showConfirmDialog(int type, final String orderId)
	 * 描述：弹出删除商品或清空购物车的确认框
	 */
	final void showConfirmDialog(final int type, final String orderId) {
		// The confirm button hands the type to BuyDialogConfirmListener, which decides what runs;
		// cancel goes to DialogDismissListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (type == TYPE_DELETE) {
			builder.setMessage("确定删除该商品信息？");
		} else {
			builder.setMessage("确定清空购物车？");
		}
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new BuyDialogConfirmListener(this, type));
		builder.setNegativeButton("取消", new DialogDismissListener(this));
		builder.show();

	}

	/**
	 * Covers the whole text with one StrikethroughSpan; the adapter uses it to show the list price
	 * crossed out.
	 */
	private SpannableString strikeThrough(String strike) {
		SpannableString ss = new SpannableString(strike);
		StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
		ss.setSpan(strikethroughSpan, 0, strike.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 名称：loadCart()
	 * 描述：加载购物车列表
	 */
	public void loadCart() {
		// Passes handler and request code 2 to HttpRequest; this method returns nothing itself.
		String url = "http://api.shop.example/app/cart.ashx?t=gets&username=" + username;
		new HttpRequest(AppUtils.getContext(), handler, url, 2).doPostJson();
	}

	/**
	 * 名称：clearCart()
	 * 描述：清空购物车
	 */
	public void clearCart() {
		String url = "http://api.shop.example/app/cart.ashx?t=clear&username=" + username;
		new HttpRequest(AppUtils.getContext(), handler, url, 4).doPostJson();
	}

	/**
	 * 名称：deleteItem()
	 * 描述：删除选中的商品
	 */
	public void deleteItem() {
		// Needs selectedPosition to be a valid index of cartItems; with the initial -1, get throws
		// IndexOutOfBoundsException.
		String url = "http://api.shop.example/app/cart.ashx?t=del&username=" + username
				+ "&productid=" + cartItems.get(selectedPosition).ProductId;
		new HttpRequest(AppUtils.getContext(), handler, url, 6).doPostJson();
	}

	class CartAdapter extends BaseAdapter {
		final Activity_buy_list activity = Activity_buy_list.this;
		private Context context;

		public CartAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return cartItems != null ? cartItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call inflates a fresh themed row and ignores convertView, so no views or listeners
		 * carry over between positions.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			View view = AppUtils.inflateWithTheme(R.layout.view_buy_list_item);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.item_myorder_linear_iv);
			viewHolder.discountView = (TextView) view.findViewById(R.id.item_buy_linear_tv_discount);
			viewHolder.moneyView = (TextView) view.findViewById(R.id.item_buy_linear_tv_money);
			viewHolder.nameView = (TextView) view.findViewById(R.id.item_buy_linear_tv_name);
			viewHolder.deleteButton = (Button) view.findViewById(R.id.delete);
			// Price is shown struck through and CurrentPrice as the amount to pay;
			// refreshCartSummary's total also sums CurrentPrice.
			viewHolder.discountView.setText(strikeThrough("" + cartItems.get(position).Price));
			viewHolder.moneyView.setText("¥" + cartItems.get(position).CurrentPrice);
			String longTitle = cartItems.get(position).ProductTitle;
			DebugLog.log("title:"+longTitle);
			// Titles longer than 30 characters are cut to their first 30, with no ellipsis.
			// Example: a 45-character title shows characters 0 to 29.
			if(longTitle.length() > 30){
				viewHolder.nameView.setText(longTitle.subSequence(0, 30));
			}else{
				viewHolder.nameView.setText(longTitle);
			}
			// A null or empty image URL falls back to the bundled default picture.
			if (cartItems.get(position).ProductImage != null&&!cartItems.get(position).ProductImage.equals("")) {
				FinalBitmap.create(context).display(viewHolder.imageView, cartItems.get(position).ProductImage);
			}else{
				viewHolder.imageView.setImageResource(R.mipmap.u_default);
			}
			viewHolder.nameView.setOnClickListener(new EmptyClickListener(this));
			// The delete listener receives this adapter and the row's position.
			viewHolder.deleteButton.setOnClickListener(new BuyItemClickListener(this, position));
			return view;
		}
		public class ViewHolder {
			public ImageView imageView;
			public TextView discountView;
			public TextView moneyView;
			public TextView nameView;
			public Button deleteButton;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

}
