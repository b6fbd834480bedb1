/*
 * Opens every link tapped inside the agreement WebView as a separate Activity_WebView screen
 * titled "协议", instead of letting this WebView navigate.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.miteren.utils.AppUtils;

class AgreementWebViewClient extends WebViewClient
{

	// 成员变量
	final EstimateBuyActivity activity;

	AgreementWebViewClient(EstimateBuyActivity estimatebuyactivity)
	{
		super();
		// 成员变量赋值
		activity = estimatebuyactivity;
	}

	/**
	 * 当WebView中有新连接跳转的时候会回调该方法
	 *
	 * @param view 接管连接跳转的WebView对象
	 * @param url  将要跳转到的页面的网址
	 *
	 * @return 返回true表示由应用自己处理连接跳转
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "协议");
		// 跳转到WebView界面
		activity.startActivity(intent);
		// Returning true stops this WebView from loading the URL itself, so the agreement page
		// stays as it is.
		return true;
	}
}
