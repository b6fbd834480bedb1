/*
 * Receives server replies for EstimateBuyActivity and applies them on the main thread, keyed by
 * msg.what. What 1 and 3 load chapter or high-frequency price data into activity.data and the
 * adapter; AllPackCheckListener later prices from that data. What 2 and 4 take an order reply and
 * open OrderBuyActivity for payment. What 5 loads agreement HTML into the protocol WebView. In
 * every case msg.obj must be the raw JSON string.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.EatimateBuyBean;
import cn.miteren.bean.EstmateOrderBean;
import cn.miteren.bean.RegisterProtocolBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class EstimateBuyHandler
		extends Handler
{

	// 成员变量
	final EstimateBuyActivity activity;

	EstimateBuyHandler(EstimateBuyActivity estimatebuyactivity)
	{
		// 初始化对象
		super();
		// 成员变量的初始化
		activity = estimatebuyactivity;
	}

	public void handleMessage(final Message msg)
	{
		switch (msg.what)
		{
			case 1: // '\001'
				// The loading dialog is closed first, so it goes away even when parsing below
				// throws.
				AppUtils.dismissDialog(activity.loadingDialog);
				String categoryObj = (String) msg.obj;
				DebugLog.log((new StringBuilder()).append("EstimateBuyActivity obj:").append(categoryObj).toString());
				try {
					// 解析JSON数据
					EatimateBuyBean eatimatebuybean = (new Gson()).fromJson(categoryObj, cn.miteren.bean.EatimateBuyBean.class);
					// 判断JSON数据是否请求成功
					if (eatimatebuybean.ResultCode == 0) {
						// Data is read only after ResultCode 0. A success reply with no Data
						// throws NullPointerException, which the catch below reports as a network
						// problem.
						DebugLog.log((new StringBuilder()).append("EstimateBuy resultcode:").append(eatimatebuybean.ResultCode).append(";totalCode:").append(eatimatebuybean.Data.TotalCount).toString());
						// 设置打几折的信息
						activity.agreeCheckBox.setText((new StringBuilder()).append("共").append(eatimatebuybean.Data.TotalCount).append("章还没购买，打包购买再").append(eatimatebuybean.Data.Discount.AllPackDiscount).append("折").toString());
						// 取出JSON数据
						activity.data = eatimatebuybean.Data;
						// 给适配器设置数据
						activity.adapter.setData(eatimatebuybean.Data);
						// 刷新适配器data
						activity.adapter.notifyDataSetChanged();
						// 弹出错误信息
					} else {
						// Prefixing with "" turns a null Message into the text "null" rather than
						// failing.
						activity.toastHelper.show((new StringBuilder()).append("").append(eatimatebuybean.Message).toString());
					}
					// 解析JSON失败弹出网络连接有问题
				} catch (Exception exception) {
					exception.printStackTrace();
					activity.toastHelper.show("请检查网络设置");
				}
				break;

			case 2: // '\002'
				AppUtils.dismissDialog(activity.loadingDialog);
				// 获取JSON数据
				String json = (String) msg.obj;
				try {
					// 解析请求订单JSON数据
					EstmateOrderBean estmateorderbean = (new Gson()).fromJson(json, cn.miteren.bean.EstmateOrderBean.class);
					// 判断请求是否成功
					if (estmateorderbean.ResultCode == 0) {
						// 跳转到设置支付界面
						Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
						// 添加订单号和支付金额
						intent.putExtra("OrderNumber", estmateorderbean.Data.OrderNumber);
						// The amount is passed on as a string, built from NeedMoney.
						intent.putExtra("money", (new StringBuilder()).append("").append(estmateorderbean.Data.NeedMoney).toString());
						// 跳转界面,并且带上返回值
						activity.startActivityForResult(intent, 100);
						// 请求失败
					} else {
						// A non-zero ResultCode here gets the generic network message, not the
						// server's Message as in case 4.
						activity.toastHelper.show("请检查网络设置");
					}
					// JSON解析失败
				} catch (Exception exception1) {
					exception1.printStackTrace();
					activity.toastHelper.show("请检查网络设置");
				}
				// The raw order reply is logged after handling, whether or not parsing succeeded.
				DebugLog.log((new StringBuilder()).append("order:").append(json).toString());
				break;

			// 高频刷题数据
			case 3: // '\003'
				AppUtils.dismissDialog(activity.loadingDialog);
				String highfreObj = (String) msg.obj;
				DebugLog.log((new StringBuilder()).append("EstimateBuyActivity obj高频数据:").append(highfreObj).toString());
				try {
					// 解析JSON数据
					EatimateBuyBean eatimatebuybean1 = (new Gson()).fromJson(highfreObj, cn.miteren.bean.EatimateBuyBean.class);
					// 判断数据是否请求成功
					if (eatimatebuybean1.ResultCode == 0) {
						DebugLog.log((new StringBuilder()).append("EstimateBuy resultcode:").append(eatimatebuybean1.ResultCode).append(";totalCode:").append(eatimatebuybean1.Data.TotalCount).toString());
						// 设置隐藏
						activity.agreeCheckBox.setVisibility(View.GONE);
						// 判断高频是否有另外的产品
						if (eatimatebuybean1.Data.OtherIsProduct) {
							activity.agreeCheckBox.setText((new StringBuilder()).append("同时购买").append(eatimatebuybean1.Data.OtherProductName).toString());
							activity.agreeCheckBox.setVisibility(View.VISIBLE);
						}
						activity.data = eatimatebuybean1.Data;
						activity.adapter.setData(eatimatebuybean1.Data);
						// 刷新
						activity.adapter.notifyDataSetChanged();
					} else {
						activity.toastHelper.show((new StringBuilder()).append("").append(eatimatebuybean1.Message).toString());
					}
				} catch (Exception exception2) {
					exception2.printStackTrace();
					activity.toastHelper.show("请检查网络设置");
				}
				break;

			// Same order flow as case 2, except that a failure shows the server's Message.
			case 4: // '\004'
				AppUtils.dismissDialog(activity.loadingDialog);
				String highDataJson = (String) msg.obj;
				DebugLog.log((new StringBuilder()).append("高频购买：").append(highDataJson).toString());
				try {
					// 解析请求订单数据
					EstmateOrderBean estmateorderbean1 = (new Gson()).fromJson(highDataJson, cn.miteren.bean.EstmateOrderBean.class);
					// 判断请求数据是否请求成功
					if (estmateorderbean1.ResultCode == 0) {
						// 跳转到选择支付方式界面
						Intent intent1 = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
						intent1.putExtra("OrderNumber", estmateorderbean1.Data.OrderNumber);
						intent1.putExtra("money", (new StringBuilder()).append("").append(estmateorderbean1.Data.NeedMoney).toString());
						activity.startActivityForResult(intent1, 100);
					} else {
						activity.toastHelper.show((new StringBuilder()).append("").append(estmateorderbean1.Message).toString());
					}
				} catch (Exception exception3) {
					exception3.printStackTrace();
					activity.toastHelper.show("请检查网络设置");
				}
				break;

			// No loading dialog is dismissed for the agreement request.
			case 5: // '\005'
				// 请求电子协议返回的数据
				String registProtocolJson = (String) msg.obj;
				DebugLog.log((new StringBuilder()).append("请求协议:").append(registProtocolJson).toString());
				try {
					// 解析请求到的JSON数据
					RegisterProtocolBean registerprotocolbean = (new Gson()).fromJson(registProtocolJson, cn.miteren.bean.RegisterProtocolBean.class);
					// 判断是否请求成功
					if (registerprotocolbean.ResultCode == 0) {
						// 判断数据是否有请求到
						if (!TextUtils.isEmpty(registerprotocolbean.Data.HTML)) {
							// 协议界面显示
							activity.invoiceProtocolLayout.setVisibility(View.VISIBLE);
							// 设置协议数据
							activity.protocolWebView.loadDataWithBaseURL(null, registerprotocolbean.Data.HTML, "text/html", "UTF-8", null);
						}
					}
				} catch (Exception exception4) {
					// Any failure leaves the agreement section in its previous visibility, with no
					// message.
					exception4.printStackTrace();
				}
				break;

		}
	}
}
