/*
 * Handles replies for the order-entry screen; msg.obj must be a JSON String. Message 1 carries the
 * user's pending purchase and fills goods, coupons, address, shipping fee, protocol text and
 * address visibility on the activity. Message 2 carries a newly created order and opens the
 * payment screen. Both cases first dismiss the loading dialog.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.UserCommitOrderBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class OrderInputHandler extends Handler{
	final Activity_InputInfo activity;
	OrderInputHandler(Activity_InputInfo activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppUtils.dismissDialog(activity.loadingDialog);
			String string = (String) msg.obj;
			DebugLog.log("用户购物信息：" + string);
			try {
				Gson gson = new Gson();
				UserCommitOrderBean userBaseInfo = gson.fromJson(string,
						UserCommitOrderBean.class);
				// Only State 1 fills the form; every read uses Data.get(0), so an empty Data list
				// or an unparsable reply throws into the catch below.
				if (userBaseInfo.State == 1) {
					activity.rootLayout.setVisibility(View.VISIBLE);
					activity.goodsAdapter.setOpList(userBaseInfo.Data.get(0).opList);
					activity.goodsAdapter.notifyDataSetChanged();
					activity.totalCountView.setText("共"+userBaseInfo.Data.get(0).opList.size()+"个商品，");
					// Coupons appear only when the list is non-null and non-empty; otherwise
					// couponLayout keeps its current visibility.
					if(userBaseInfo.Data.get(0).vyhList != null && userBaseInfo.Data.get(0).vyhList.size() > 0){
						activity.couponLayout.setVisibility(View.VISIBLE);
						activity.couponAdapter.setCoupons(userBaseInfo.Data.get(0).vyhList);
						activity.couponList = userBaseInfo.Data.get(0).vyhList;
					}
					if(userBaseInfo.Data.get(0).cuam != null){
						activity.addressInput.setText(userBaseInfo.Data.get(0).cuam.Address);
						activity.consigneeInput.setText(userBaseInfo.Data.get(0).cuam.Consignee);
						activity.mobileInput.setText(userBaseInfo.Data.get(0).cuam.Mobile);
						activity.postcodeInput.setText(userBaseInfo.Data.get(0).cuam.Postcode);
					}
					// The shipping fee becomes the starting payAmount and is also shown as the
					// invoice freight line.
					activity.payAmount = userBaseInfo.Data.get(0).SysExpressPrice;
					activity.invoicePriceView.setText("发票运费(全国)："+userBaseInfo.Data.get(0).SysExpressPrice);
					// A null or empty protocol string hides the whole protocol section; otherwise
					// the HTML is loaded directly into the web view.
					if (! TextUtils.isEmpty(userBaseInfo.Data.get(0).protocolHtml)) {
						activity.protocolWebView.loadDataWithBaseURL(null,
								userBaseInfo.Data.get(0).protocolHtml,
								"text/html", "UTF-8", null);
						activity.findViewById(R.id.invoice_protocol_ll).setVisibility(View.VISIBLE);
					} else {
						activity.findViewById(R.id.invoice_protocol_ll).setVisibility(View.GONE);
					}
					// IsHasReal both records whether an address is needed and shows or hides the
					// address fields.
					activity.needAddress = userBaseInfo.Data.get(0).IsHasReal;
					if (userBaseInfo.Data.get(0).IsHasReal) {
						activity.addressLayout.setVisibility(View.VISIBLE);
					} else {
						activity.addressLayout.setVisibility(View.GONE);
					}
				} else {
					// Any other State blanks the screen: coupons and root hidden, a zero total and
					// a grey commit button.
					activity.couponLayout.setVisibility(View.GONE);
					activity.rootLayout.setVisibility(View.INVISIBLE);
					activity.totalCountView.setText("应付金额:");
					activity.totalMoneyView.setText("¥0.0");
					activity.commitButton.setBackgroundColor(AppUtils.getColorRes(android.R.color.darker_gray));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The catch repeats that reset and adds a network-check toast, so a malformed
				// reply or a missing Data entry looks like a connection problem to the user.
				activity.toaster.showToast("请检查网络设置...");
				activity.couponLayout.setVisibility(View.GONE);
				activity.rootLayout.setVisibility(View.INVISIBLE);
				activity.totalCountView.setText("应付金额:");
				activity.totalMoneyView.setText("¥0.0");
				activity.commitButton.setBackgroundColor(AppUtils.getColorRes(android.R.color.darker_gray));
			}
			break;
		case 2:
			AppUtils.dismissDialog(activity.loadingDialog);
			String appointmentString = (String) msg.obj;
			DebugLog.log("生成订单号:" + appointmentString);
			try {
				Gson gson = new Gson();
				AppointmentInfo bookInfo = gson.fromJson(
						appointmentString, AppointmentInfo.class);
				// Opening the payment screen needs both State 1 and a non-empty order number in
				// Data.
				if (bookInfo.State == 1
						&& !TextUtils.isEmpty(bookInfo.Data)) {
					Intent intent = new Intent(AppUtils.getContext(),
							OrderBuyActivity.class);
					intent.putExtra("OrderNumber", bookInfo.Data);
					// Money is joined to an empty string so the extra is passed as a String.
					intent.putExtra("money", bookInfo.Money + "");
					// The payment screen is started for a result under request code 100.
					activity.startActivityForResult(intent, 100);
				} else {
					activity.toaster.showToast(bookInfo.Message + "");
				}
			} catch (Exception e) {
				// Failures here are only printed, with no toast or screen reset as in message 1.
				e.printStackTrace();
			}
			break;
		}
	}
}
