/*
 * Recommended-apps screen: it posts a request for the app list, turns the JSON reply into maps for
 * RecommendAppAdapter, and offers to download and install an APK. The request runs through
 * HttpRequest with this activity's handler, and parseAppList builds the list from a reply string.
 * showDownloadDialog asks for confirmation, downloadApk saves an APK to external storage behind a
 * progress dialog, and installApk opens the system installer for a saved file.
 */
package cn.miteren.FindPager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.adapter.RecommendAppAdapter;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ContentDialog;

import com.lecloud.xutils.http.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐界面
 */
public class TuiJian extends Activity {

	private TitleBar titleBar;
	private String classId;
	private ListView listView;
	private String downloadUrl;
	private RecommendAppAdapter adapter;
	private WebView webView;
	LoadingDialog loadingHelper;
	Map<String, Object> appInfo;
	List<Map<String, Object>> appList;
	private AlertDialog.Builder dialogBuilder;
	private Handler handler = new EvaluationHandler(this);

	// 定义下载状态时的进度条
	ProgressBar progressBar;
	// 定义下载进度提示文本
	TextView progressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.tuijian_layout);
		// Sent as the ClassID query parameter of the list request.
		classId = "YOUR_CLASS_ID";
		loadingHelper = new LoadingDialog(this);
		initViews();

	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.Lv_ViewA);
		listView.setOnItemClickListener(new TuiJianItemClickListener(this));
		titleBar = new TitleBar(this);
		titleBar.setTitle("应用推荐");
		titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
		titleBar.getBackImage().setOnClickListener(new FinishClickListener(this));
		loadAppList();
	}

	/* 第一步：请求方法 */
	public void loadAppList() {

		// Shown before the request; nothing in this class hides it.
		loadingHelper.showLoadingRes(R.string.msg_load_ing);
		String url = "http://appconfig.example/Service/GetCommendApplication?DeviceType=0&ClassID=" + classId;
		DebugLog.log("url:" + url);
		// The reply is not returned here; the request carries the handler and the number 1 for the
		// code that receives the response.
		new HttpRequest(this, handler, url, 1).doPostJson();
	}

	// 第二步：请求成功后的解析工作
	public void parseAppList(String value) {
		// A fresh list on every call, so a repeated load replaces the entries rather than
		// appending to them.
		appList = new ArrayList<Map<String, Object>>();
		try {
			JSONObject jo = new JSONObject(value);
			// A missing Data array throws into the catch below and leaves an empty list; a bad
			// entry keeps the entries parsed before it. Either way the adapter is still set.
			JSONArray ja = jo.getJSONArray("Data");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jsonObject = ja.getJSONObject(i);
				String appTitle = "";
				String appIcon = "";
				String appVersion = "";
				String appDownloadAddr = "";
				String appSize = "";
				// Each key is optional and falls back to an empty string, so every map holds all
				// five keys.
				if (jsonObject.has("Title")) {
					appTitle = jsonObject.getString("Title");
				}
				if (jsonObject.has("Ico")) {
					appIcon = jsonObject.getString("Ico");
				}
				Log.d("图片", appIcon);
				if (jsonObject.has("VersionNo")) {
					appVersion = jsonObject.getString("VersionNo");
				}
				if (jsonObject.has("Address")) {
					appDownloadAddr = jsonObject.getString("Address");
				}
				// Overwritten for each entry, so after the loop it holds the last entry's address.
				this.downloadUrl = appDownloadAddr;
				if (jsonObject.has("AppSize")) {
					appSize = jsonObject.getString("AppSize");
				}
				appInfo = new HashMap<String, Object>();
				appInfo.put("Title", appTitle);
				appInfo.put("Ico", appIcon);
				appInfo.put("VersionNo", appVersion);
				appInfo.put("Address", appDownloadAddr);
				appInfo.put("AppSize", appSize);
				appList.add(appInfo);

			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		adapter = new RecommendAppAdapter(appList, this);

		listView.setAdapter(adapter);
	}

	// 定义显示下载状态对话框的方法
	final void showDownloadDialog(final String cancel,
			final String downloadAddr, final String APPMessage) {
		// 创建一个AlertDialog.Builder对象
		dialogBuilder = new AlertDialog.Builder(TuiJian.this);
		// 构建对话框
		dialogBuilder
				.setTitle("软件下载")
				.setMessage(Html.fromHtml(APPMessage))
				.setPositiveButton("立即下载", new CancelConfirmListener(this, downloadAddr, APPMessage))
				// 为对话框设置一个“取消”按钮
				.setNegativeButton(cancel, new DismissClickListener(this));
		// Back can dismiss it as well; the negative button's label is the caller's cancel text.
		dialogBuilder.setCancelable(true);
		// 显示对话框
		dialogBuilder.create().show();

	}

	// 定义下载APK文件的方法
	protected void downloadApk(final String downloadAddr, final String apkName) {
		// 判断SDCard是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// 获取SDCard状态，判断外部存储设备是否可用
		if (sdCardExist) {
			HttpUtils http = new HttpUtils();
			// 指定该文件的文件名
			String target = Environment.getExternalStorageDirectory() + "/"
					+ apkName + ".apk";
			// 蒙版
			View inflate = AppUtils.inflateWithTheme(R.layout.main_download);
			// The progress views are kept in fields and set before the download starts, while the
			// callback receives the dialog itself.
			progressBar = (ProgressBar) inflate.findViewById(R.id.main_dialog_pb);
			progressText = (TextView) inflate.findViewById(R.id.main_dialog_tv);
			final ContentDialog contentDialog = new ContentDialog(TuiJian.this, R.style.customDialog, inflate);
			contentDialog.show();
			contentDialog.setCancelable(true);
			// 执行文件下载
			http.download(downloadAddr, target, new DownloadCallback(this, contentDialog));
		} else {
			// With no mounted external storage nothing is downloaded; only a short toast appears.
			Toast.makeText(AppUtils.getContext(), "SD卡不可用", Toast.LENGTH_SHORT)
					.show();
		}

	}

	// 定义安装APK文件的方法
	protected void installApk(File file) {
		Intent it = new Intent();
		it.setAction("android.intent.action.VIEW");
		it.addCategory("android.intent.category.DEFAULT");
		// The file URI with the package-archive MIME type makes the system offer its package
		// installer.
		it.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// Request code 0; this class does not override onActivityResult, so the result is not
		// handled here.
		startActivityForResult(it, 0);
	}

}
