/*
 * Hosts the app's main screen: a four-page pager driven by a custom radio-button tab bar, plus the
 * start-up and background network work around it. onCreate reads the stored username and examId,
 * builds the views through initViews, and starts the app-config request; onResume repeats that
 * work when the stored exam has changed. Every server call goes through HttpRequest with the
 * shared handler and one of the msg codes, so replies come back to that handler and are told apart
 * by code. Tab selection is tracked in currentTab and is redrawn by refreshTabs, which also
 * decides when to show the visitor login prompt and when to request ads. The update dialog, APK
 * download and install, the permission dialogs and the unread badge are separate entry points that
 * other code or callbacks call.
 */
package cn.miteren.zhuntiku;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.miteren.adapter.ClassFragmentPagerAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.AppUserStateBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseFragment;
import cn.miteren.fragment.LivePagerFragment;
import cn.miteren.fragment.MyselfFragment;
import cn.miteren.fragment.StudyFragment2;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LocationUtil;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ContentDialog;
import cn.miteren.view.MyRadioGroup;
import cn.miteren.view.NoScrollViewpager;

import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.xutils.http.HttpUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements MyRadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	/**
	 * Swipe-disabled pager whose page order follows fragmentClassNames in initViews: study,
	 * course, live, myself.
	 */
	private NoScrollViewpager viewPager;
	MyRadioGroup tabGroup;
	private ClassFragmentPagerAdapter pagerAdapter;
	private RadioButton studyTab, findTab, myselfTab;
	RadioButton liveTab;
	private TextView myselfBadge;
	private ImageView myselfDot;
	LinearLayout totalLayout;
	RelativeLayout errorLayout;
	/**判断再按一次退出程序**/
	private long lastBackPressTime;
	/**
	 * Index of the selected pager page, 0 to 3; refreshTabs reads it to pick which tab icon to
	 * tint and check.
	 */
	int currentTab = 0;
	ImageView guideImage;
	private String versionName;
	LoginPromptDialog tabHelper;
	/**
	 * Returned by getModules; null until something assigns it.
	 */
	List<AppConfigBean.Data.Modules> modules;
	CustomToast permissionHelper;
	boolean showGuide = true;
	String username;
	private String examId;
	private String liveId = "";
	private String productId="";
	private final int msgAppConfig = 5;
	private boolean isLoaded = false;
	private boolean isFirst = true;
	private boolean isFirstShow = true;
	private final int msgJPushTags = 1;
	private final int msgAppVersion = 3;
	private final int msgVisitorLogin = 2;
	private final int msgLiveDetail = 4;
	private static final int msgUserState = 21;
	/**
	 * Shared by every HttpRequest in this activity; the msg codes below are passed alongside it to
	 * label each request.
	 */
	private Handler handler = new MainHandler(this);
	private UMShareAPI shareApi;
	private CountDownTimer countDownTimer;
	private UMAuthListener authListener = new ShareAuthListener(this);
	private AlertDialog.Builder updateDialogBuilder;
	private boolean themeEnabled = false;
	private Bundle pageBundle;
	LoadingDialog loadingDialog;
	// 切换专业后为true
	boolean examChanged=false;
	/**
	 * Refreshed in onStop from SysApplication and read again in onStart.
	 */
	private boolean inForeground = true;
	ProgressBar downloadProgress;
	TextView downloadText;
	// 1首次获取广告;2切换页面后再次请求广告
	public static int signState = 1;
	// 广告
	private final int msgAdSign = 20;
	private final int msgNone = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log("MainActivity onCreate");
		SysApplication.getInstance().addActivityWithTag(this, "mainActivity");
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_main);
		// 根据scheme传值跳转页面
		try {
			// A non-empty data string means the activity was opened through a URI, whose query
			// parameters pick the page AppUtils.startByType opens.
			String dataString = getIntent().getDataString();
			DebugLog.log("dataString:" + dataString);
			if (!TextUtils.isEmpty(dataString)) {
				Uri uri = getIntent().getData();
				String type = uri.getQueryParameter("type");
				String username = uri.getQueryParameter("typeAction");
				String id = uri.getQueryParameter("id");
				String msgUrl = uri.getQueryParameter("url");
				String productId=uri.getQueryParameter("productid");
				DebugLog.log("dataString type:" + type + ";typeAction:"
						+ username + ";id:" + id+ ";url:" + msgUrl);
				AppUtils.startByType(this, id, type, username, msgUrl,productId, true);
			}
		} catch (Exception e) {
			// Any failure while parsing the URI is only logged, so a malformed link never stops
			// onCreate.
			e.printStackTrace();
		}
		if ("1".equals("2")) {
			com.umeng.socialize.common.SocializeConstants.APPKEY = (String) PreferenceUtils.getPreference(
					AppUtils.getContext(), "UmengAppID", "");
			// 初始化配置
			PlatformConfig.setWeixin(
					(String) PreferenceUtils.getPreference(
							AppUtils.getContext(), "WXAppID", ""),
					(String) PreferenceUtils.getPreference(
							AppUtils.getContext(), "WXAppSecret", ""));
			PlatformConfig.setQQZone(
					(String) PreferenceUtils.getPreference(
							AppUtils.getContext(), "QQAppID", ""),
					(String) PreferenceUtils.getPreference(
							AppUtils.getContext(), "QQAppKey", ""));
			// 设置百度应用ID
			com.baidu.mobstat.StatService
					.setAppKey((String) PreferenceUtils.getPreference(
							AppUtils.getContext(), "BaiduAppID", ""));
		}
		// Cached here because uploadJPushTags and checkAppVersion read these fields rather than
		// the preferences.
		username = (String) PreferenceUtils.getPreference(AppUtils.getContext(),
				"username", "");
		examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(),
				"examId", "");
        // Created before loadAppConfig and loadLiveDetail, which both show it.
        loadingDialog = new LoadingDialog(this);
        /**动态获取权限**/
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS}, 100);
		permissionHelper = new CustomToast(this);
		pageBundle= new Bundle();
        themeEnabled = (boolean) PreferenceUtils.getPreference(this, "theme", false);
        // Writes the default video download folder only when none is stored yet, so a folder saved
        // earlier is kept.
        if (((String) PreferenceUtils.getPreference(AppUtils.getContext(),
                "s_downloadpath", "")).equals("")) {
            // 设置下载路径
            String saveFilePath = AppUtils.getExternalStoragePath() + "/zhuntiku/play";
            PreferenceUtils.putPreference(AppUtils.getContext(), "s_downloadpath",
                    saveFilePath);
        }
		PackageManager pm = getPackageManager();//获取包管理者
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(getPackageName(),0);//获取指定包名的信息
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionName=info.versionName;
		//弹出登录提示
		tabHelper=new LoginPromptDialog(this,1);
		// Must run before loadAppConfig and refreshTabs-dependent code, because it assigns the tab
		// buttons and the pager that later calls touch.
		initViews();
		/**初始化配置**/
		loadAppConfig();
		DebugLog.log("服务器地址：：http://qbankapi.examportal.example/api/");
		// 通知栏的时候，默认的效果 为振动，响铃
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.statusBarDrawable = R.mipmap.add_emjoi;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为自动消失、显示呼吸灯
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
		JPushInterface.setPushNotificationBuilder(0, builder);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so every getIntent call below reads the new one instead of
		// the one that created the activity.
		setIntent(intent);
		DebugLog.log("MainActivity onNewIntent");
		// -1 means the caller gave no page, in which case the current page is kept.
		int page = getIntent().getIntExtra("page", -1);
		// Assigned even when the extra is absent; the TextUtils.isEmpty check below treats null
		// and "" alike and skips the detail request.
		String id=getIntent().getStringExtra("liveID");
		liveId=id;
		productId=getIntent().getStringExtra("productID");
		if (page != -1) {
			viewPager.setCurrentItem(page);
			currentTab = page;
		}
		// 根据scheme传值跳转页面
		try {
			String dataString = getIntent().getDataString();
			DebugLog.log("dataString:" + dataString);
			if (!TextUtils.isEmpty(dataString)) {
				Uri uri = getIntent().getData();
				String type = uri.getQueryParameter("type");
				String typeAction = uri.getQueryParameter("typeAction");
				String id1 = uri.getQueryParameter("id");
				String msgUrl = uri.getQueryParameter("url");
				String productId1=uri.getQueryParameter("productid");
				DebugLog.log("dataString type:" + type + ";typeAction:"
						+ typeAction + ";id:" + id1+ ";url:" + msgUrl);
				AppUtils.startByType(this, id1, type, typeAction, msgUrl,productId1, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shows the loading dialog first, then asks for the live detail reply tagged
		// msgLiveDetail.
		if (!TextUtils.isEmpty(liveId)) {
			DebugLog.log("MainActivity liveID:" + liveId);
			loadingDialog.showLoadingRes(R.string.msg_load_ing);
			loadLiveDetail(liveId,productId);
		}
		// Redraws the tab bar because currentTab may have changed above.
		refreshTabs();
	}
	/**直播详情界面**/
	private void loadLiveDetail(String liveId,String productId) {
		String user = (String) PreferenceUtils.getPreference(
				AppUtils.getContext(), "username", "");
		String pass = (String) PreferenceUtils.getPreference(
				AppUtils.getContext(), "examId", "");
        String subjectId=(String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        String urlPost = "http://api.examportal.example/live/LiveActivity.ashx?t=detail"
				+ "&id=" + liveId + "&username="
				+ user + "&ClassID=" + pass
				+ "&IsNewVersion=1" + "&ProductsId=" + productId + "&SubjectId=" + subjectId;
		new HttpRequest(this, handler, urlPost, msgLiveDetail).doPostJson();
	}
	// 1初始化appconfig
	public void loadAppConfig() {
		loadingDialog.showLoadingRes(R.string.msg_load_ing);
		String urlPost = "http://appconfig.examportal.example/service/GetAppConfigs?"
				+ "classID=" + examId + "&deviceType=0&versionNo="
				+ versionName;
		DebugLog.log("MainActivity initAppliConfig url:" + urlPost);
		new HttpRequest(AppUtils.getContext(), handler, urlPost, msgAppConfig)
				.doPostJson();
	}
	/**
	 * Starts an authorization through authListener and then uploads the push tags; shareApi stays
	 * null until this runs.
	 */
	public void initUmeng(){
		shareApi = UMShareAPI.get(this);
		shareApi.doOauthVerify(this, com.umeng.socialize.bean.SHARE_MEDIA.SINA, authListener);
		// 判断客户端是否安装微信
		shareApi.isInstall(this, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
		/** 上传jpush tags**/
		uploadJPushTags();
	}
	// 3版本更新
	final void checkAppVersion() {
		String urlPost = "http://appconfig.examportal.example/service/GetAppVersion?"
				+ "ClassId=" + AppUtils.getFixedGuid() + "&devicetype=0"
				+ "&versionNo=" + versionName + "&username=" + username
				+ "&mobileBrand=" + Build.MODEL
				+ "&systemVersion=" + Build.VERSION.RELEASE;
		DebugLog.log("mainactivity isudateapp url:" + urlPost);
		new HttpRequest(AppUtils.getContext(), handler, urlPost, msgAppVersion)
				.doPostJson();
	}
	/**
	 * Registers this device's push registration id together with the username and examId, so it is
	 * called again from onResume whenever the exam changes.
	 */
	final void uploadJPushTags() {
		boolean connectionState = JPushInterface.getConnectionState(this);
		String registrationID = JPushInterface.getRegistrationID(this);
		DebugLog.log("connectionState:" + connectionState+";registrationID:"+registrationID);
		double[] locatio = LocationUtil.getLocation();
		FormEncodingBuilder requestParams = new FormEncodingBuilder();
		requestParams.add("t", "add");
		requestParams.add("Username", username);
		requestParams.add("AppFromType", "0");
		requestParams.add("SysClassIds", examId);
		requestParams.add("RegistrationID", registrationID);
		// Coordinates are sent only when the first value is above zero; for example a location of
		// {0.0, 0.0} leaves out both Longitude and Latitude.
		if(locatio[0]>0) {
			requestParams.add("Longitude", locatio[0]+"");// 经度
			requestParams.add("Latitude", locatio[1]+"");// 纬度
		}
		requestParams.add("key", AppUtils.getTokenSign());
		DebugLog.log("极光："+requestParams.build().toString());
		new HttpRequest(this, handler, "http://api.examportal.example/app/JPushTags.ashx",
				msgJPushTags).doPost(requestParams.build());
	}
	/**
	 * Posts a visitor login for the current examId, signed with AppUtils.getTokenSign; the reply
	 * is labelled msgVisitorLogin.
	 */
	final void visitorLogin() {
		String classId="";
		// 使用固定classid进行游客登录
		if("1".equals("2")){
			classId="c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
		}else{
			classId=examId;
		}
		FormEncodingBuilder requestParams = new FormEncodingBuilder();
		requestParams.add("t", "visitorlogin");
		requestParams.add("from", "zhuntiku_android");
		requestParams.add("examid", classId);
		requestParams.add("key", AppUtils.getTokenSign());
		new HttpRequest(AppUtils.getContext(), handler,
				"http://api.examportal.example/app/user.ashx",
				msgVisitorLogin).doPost(requestParams.build());
	}
	public List<AppConfigBean.Data.Modules> getModules() {
		return modules;
	}
	/**
	 * 更新对话框
	 * 
	 * @param buttonName
	 *            ...更新后显示的按钮名称／取消或者退出
	 * @param url
	 * @param message
	 *            ...提示内容
	 * @param forceUpdate
	 *            ...是否强制更新
	 */
	final void showUpdateDialog(final String buttonName, final String url,
			String message, final boolean forceUpdate) {
		// With forceUpdate the negative button reads "关闭应用" whatever buttonName says; otherwise
		// buttonName is shown as given.
		final String cancleString;
		if (forceUpdate) {
			cancleString = "关闭应用";
		} else {
			cancleString = buttonName;
		}
		updateDialogBuilder = new AlertDialog.Builder(this);
		updateDialogBuilder.setTitle("软件更新").setMessage(Html.fromHtml(message))
				.setPositiveButton("更新", new MessageDialogListener(this, url))
				.setNegativeButton(cancleString, new ExitDialogListener(this, forceUpdate));
		// Not cancelable, so the user must choose one of the two buttons; back and outside taps do
		// nothing.
		updateDialogBuilder.setCancelable(false);
		updateDialogBuilder.create().show();
	}

	// http下载
	@SuppressLint("NewApi")
	protected void downloadApk(String url) {
		// Proceeds only when external storage is mounted; otherwise a toast is shown and nothing
		// is downloaded.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			HttpUtils http = new HttpUtils();
			// 下载路径，包含自定义的文件名
			final String target = Environment.getExternalStorageDirectory()
					+ "/" + examId + ".apk";
			View v = AppUtils.inflateWithTheme(R.layout.main_download);
			// Stored in fields rather than locals, so these views stay reachable after this method
			// returns while the download runs.
			downloadProgress = (ProgressBar) v
					.findViewById(R.id.main_dialog_pb);
			downloadText = (TextView) v.findViewById(R.id.main_dialog_tv);
			ContentDialog dialog = new ContentDialog(this, R.style.customDialog,
					v);
			dialog.show();
			// Not cancelable, so the progress dialog stays up while the download runs.
			dialog.setCancelable(false);
			http.download(url, target, new DownloadCallback(this));
		} else {
			Toast.makeText(AppUtils.getContext(), "SD卡不可用",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 执行安装,参数为安装文件
	protected void installApk(File file) {
		// Refuses to start the installer unless the archive passes the package and signature check
		// below.
		if (!isSignedLikeThisApp(file)) {
			Toast.makeText(AppUtils.getContext(), "安装包校验失败",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// Hands the file to the system package installer; finish follows so this screen closes
		// once installation starts.
		startActivityForResult(intent, 0);
		finish();
	}

	// 校验安装包的包名与签名是否与当前应用一致
	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// A null result means the file could not be read as a package, which counts as a
			// failed check.
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			Signature[] own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			// Arrays.equals compares element by element in order, so the two signature lists must
			// have the same length and the same signatures in the same positions.
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, own);
		} catch (PackageManager.NameNotFoundException e) {
			// Reading this app's own package info failing is also treated as a mismatch.
			return false;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.log("MainActivity onResume");
		// Reread on every resume so a login or logout done in another screen is picked up before
		// the next request.
		username = (String) PreferenceUtils.getPreference(
				AppUtils.getContext(), "username", "");
		final String examId1 = (String) PreferenceUtils.getPreference(
                AppUtils.getContext(), "examId", "");
		// The stored examId differs from the cached one after the user switches exam elsewhere;
		// the cache is updated before the tags and config are requested so both use the new value.
		if (!examId1.equals(examId)) {
			// 更换专业时，请求闪屏广告；
			signState=1;
			examChanged=true;
			examId = examId1;
			uploadJPushTags();
			loadAppConfig();
		}
		//有未读消息显示
		boolean hasNew = (boolean) PreferenceUtils.getPreference(
                AppUtils.getContext(), "LIVE_UNREAD",
                false);
		// The unread flag is cleared by refreshTabs when page 2 is shown.
		if(hasNew){
			((ImageView) findViewById(R.id.main_live_rot))
					.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused),R.attr.colorTheme));
			findViewById(R.id.main_live_rot).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.main_live_rot).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DebugLog.log("MainActivity onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.log("MainActivity onPause");
	}

	private void initViews() {
		// Order here fixes the pager positions that onCheckedChanged and the fragment tag lookups
		// rely on.
		String[] fragmentClassNames = {
				StudyFragment2.class.getName(),
				CourseFragment.class.getName(),
				LivePagerFragment.class.getName(),
				MyselfFragment.class.getName() };
		/**获取用户信息**/
		fetchUserState();
		tabGroup = (MyRadioGroup) findViewById(R.id.main_radiogroup);
		tabGroup.setOnCheckedChangeListener(this);
		studyTab = (RadioButton) findViewById(R.id.main_study);
		liveTab = (RadioButton) findViewById(R.id.main_live);
		findTab = (RadioButton) findViewById(R.id.main_find);
		myselfTab = (RadioButton) findViewById(R.id.main_myself);
		viewPager = (NoScrollViewpager) findViewById(R.id.main_viewpager_viewpager);
		totalLayout = (LinearLayout) findViewById(R.id.main_total_ll);
		errorLayout = (RelativeLayout) findViewById(R.id.main_error_ll);
		errorLayout.setOnClickListener(this);
		myselfBadge = (TextView) findViewById(R.id.main_myself_rot);
		myselfDot = (ImageView) findViewById(R.id.iv_main_myself_rot);
		myselfDot.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused),R.attr.colorTheme));
		pagerAdapter = new ClassFragmentPagerAdapter(this,
				getSupportFragmentManager(), fragmentClassNames);
		// A limit of 4 with four pages keeps every page's fragment alive, so the tag lookups below
		// can find fragments the user has not opened recently.
		viewPager.setOffscreenPageLimit(4);
		// Defaults to page 0 when the launching intent gives none.
		int page = getIntent().getIntExtra("page", 0);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(page);
		currentTab = page;
		guideImage = (ImageView) findViewById(R.id.main_guide);
		guideImage.setOnClickListener(this);
		refreshTabs();
	}
	/**
	 * Shrinks the weight sum to 3 so the three remaining tabs share the full bar width.
	 */
	public void hideLiveTab(){
		tabGroup.setWeightSum(3);
		liveTab.setVisibility(View.GONE);
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCheckedChanged(MyRadioGroup group, int checkedId) {
		// Each case moves the pager without animation, records the index in currentTab and redraws
		// the tabs.
		switch (checkedId) {
		case R.id.main_study:
			viewPager.setCurrentItem(0, false);
			currentTab = 0;
			refreshTabs();
			break;
		case R.id.main_live:
			viewPager.setCurrentItem(1, false);
			currentTab = 1;
			// The fragment is looked up by its pager tag; before the pager has made it, it loads
			// its own list when it resumes.
			LivePagerFragment lf=((LivePagerFragment) getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.main_viewpager_viewpager + ":2"));
			if (lf != null) {
				lf.requestLiveList();
			}
			refreshTabs();
			break;
		case R.id.main_find:
			viewPager.setCurrentItem(2, false);
			currentTab = 2;
			refreshTabs();
			break;
		case R.id.main_myself:
			viewPager.setCurrentItem(3, false);
			// Uses the pager's "android:switcher:<viewId>:<position>" tag for the page at position
			// 3.
			MyselfFragment mf=((MyselfFragment) getSupportFragmentManager()
					.findFragmentByTag(
							"android:switcher:" + R.id.main_viewpager_viewpager + ":3"));
			mf.refreshUserIfEmpty();
			currentTab = 3;
			refreshTabs();
			break;
		}
	}

	final private void refreshTabs() {
		// Every tab first gets its default icon, then the branch below tints only the selected
		// tab's icon with the theme colour.
		studyTab.setCompoundDrawables(null, AppUtils.getBoundedDrawable(R.mipmap.study_default), null, null);
		liveTab.setCompoundDrawables(null, AppUtils.getBoundedDrawable(R.mipmap.live_default), null, null);
		findTab.setCompoundDrawables(null, AppUtils.getBoundedDrawable(R.mipmap.find_default), null, null);
		myselfTab.setCompoundDrawables(null, AppUtils.getBoundedDrawable(R.mipmap.myself_default), null, null);
		if (currentTab == 0) {
			studyTab.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.study_select),R.attr.colorTheme), null, null);
			studyTab.setChecked(true);
			liveTab.setChecked(false);
			findTab.setChecked(false);
			myselfTab.setChecked(false);
		} else if (currentTab == 1) {
			// 请求购物车数量
			CourseFragment cf = (CourseFragment) getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.main_viewpager_viewpager + ":1");
			if (cf != null) {
				cf.requestCartCount();
			}
			liveTab.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.live_select),R.attr.colorTheme), null, null);
			studyTab.setChecked(false);
			liveTab.setChecked(true);
			findTab.setChecked(false);
			myselfTab.setChecked(false);
		} else if (currentTab == 2) {
			// Leaving the study page sets signState to 2, which lets the next return to page 0
			// request the study ad.
			signState=2;
			//去掉未读图标
			PreferenceUtils.putPreference(AppUtils.getContext(),
	                "LIVE_UNREAD", false);
			findViewById(R.id.main_live_rot).setVisibility(View.GONE);
			findTab.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.find_select),R.attr.colorTheme), null, null);
			studyTab.setChecked(false);
			liveTab.setChecked(false);
			findTab.setChecked(true);
			myselfTab.setChecked(false);
		} else if (currentTab == 3) {
			signState=2;
			myselfTab.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawableRes( R.mipmap.myself_select),R.attr.colorTheme), null, null);
			studyTab.setChecked(false);
			liveTab.setChecked(false);
			findTab.setChecked(false);
			myselfTab.setChecked(true);
		}
		// The login prompt is shown only to visitors on pages 0 and 1; on other pages, or for
		// logged-in users, it is dismissed.
		boolean isVisitor=(boolean) PreferenceUtils.getPreference(this, "IsVisitor", false);
		// 弹出登录提示
		if((currentTab == 0 || currentTab == 1)&&isVisitor){
			tabHelper.checkAndShow();
		}else{
			tabHelper.dismissSafely();
		}
		// Page 1 requests the course ad every time it is shown, while page 0 requests the study ad
		// only once signState is 2; on first start at page 0 signState is 1, so no study ad is
		// requested until another tab has been visited.
		if(currentTab==1){
			signState=2;
			DebugLog.log("SIGN:::课程中请求广告");
			requestAd("course");
		}
		if(currentTab==0&&signState==2){
			DebugLog.log("SIGN:::点击学习请求广告");
			requestAd("study");
		}
	}

	// 系统返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit; for example a first press at 10000 ms shows the
			// hint and stores 10000, and a second press at 11500 ms gives 1500, which is not above
			// 2000, so finish is called.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				permissionHelper.showText("再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Back is always consumed here, so the default back handling never runs.
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// shareApi is null until initUmeng has run, so this call can throw; the catch keeps that
		// from ending the activity.
		try {
			shareApi.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		DebugLog.log("MainActivity onDestroy");
		super.onDestroy();
		// Destroying this activity also releases the player configuration and ends the whole app
		// through SysApplication.exitApp.
		LeCloudPlayerConfig.destory();
		SysApplication.getInstance().removeActivityTag("mainActivity");
		SysApplication.getInstance().removeActivity(this);
		SysApplication.exitApp();
		DebugLog.log("程序退出");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_error_ll:
			loadAppConfig();
			break;
		case R.id.main_guide:
			// Hiding the guide and storing "mainGuide" as false records that the guide has been
			// dismissed.
			guideImage.setVisibility(View.GONE);
			PreferenceUtils.putPreference(AppUtils.getContext(), "mainGuide",
					false);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		inForeground = SysApplication.isAppInForeground();
		if (inForeground == false) {
			DebugLog.log(">>>>>>>>>>>>>>>>>>>切到后台 activity process");
			SysApplication.getInstance().removeActivity(this);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (inForeground == false) {
			DebugLog.log(">>>>>>>>>>>>>>>>>>>切到前台 activity process");
			SysApplication.getInstance().removeActivity(this);
		}
	}

	/**
	 * 我的界面之更新未读
	 */
	public void updateUnreadBadge() {
		// countType 0 hides both markers, 1 shows only the dot, 2 shows the number; for example
		// count 5 with type 2 shows "5". Any other type leaves both views as they were.
		try {
			int count = (int) PreferenceUtils.getPreference(
					AppUtils.getContext(), "InformNoReadCount", 0);
			int countType = (int) PreferenceUtils.getPreference(
					AppUtils.getContext(), "InformNoReadCountType", 0);
			if (countType == 0) {
				myselfDot.setVisibility(View.INVISIBLE);
				myselfBadge.setVisibility(View.INVISIBLE);
			} else if (countType == 1) {
				myselfDot.setVisibility(View.VISIBLE);
				myselfBadge.setVisibility(View.INVISIBLE);
			} else if (countType == 2) {
				myselfDot.setVisibility(View.INVISIBLE);
				myselfBadge.setVisibility(View.VISIBLE);
				myselfBadge.setText(count + "");
			}
		} catch (Exception e) {
		}
	}
	// 请求广告接口
	final void requestAd(String flagType) {
		DebugLog.log("sign：：flagType" + flagType);
		// An empty sign is still sent as an empty parameter.
		String sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign",
				"");
		FormEncodingBuilder rp = new FormEncodingBuilder();
		rp.add("sign", sign);
		// Any flag other than "study" selects the second ad type id, so "course" and unknown flags
		// get the same one.
		if(flagType.equals("study")){
			rp.add("adtypeid", "20161210101834710");
		}else{
			rp.add("adtypeid", "20161210101843602");
		}
		rp.add("key", AppUtils.getTokenSign());
		// Masks both the sign and the key so neither appears in the log.
		DebugLog.log("sign::" + (TextUtils.isEmpty(sign) ? "" : "***") + "::::key::::***");
		new HttpRequest(AppUtils.getContext(), handler, "http://api.examportal.example/app/ad.ashx", msgAdSign).doPost(rp.build());
	}
	public void showPermissionDialog(final boolean fromFirst){
		AlertDialog.Builder builder =new AlertDialog.Builder( MainActivity.this);
		builder.setTitle("读写权限");
		// The dialog has a single button; its listener receives fromFirst, which records whether
		// the system would still show a rationale.
		builder.setMessage("必须要有读写权限才能播放及下载视频，否则应用可能会出错");   //提示内容
		builder.setPositiveButton("确定", new PermissionDialogListener(this, fromFirst));
		builder.show();
	}
	public void checkStoragePermission() {
		//先判断当前版本是否大于android 6.0
		if(Build.VERSION.SDK_INT >= 23){
			//再判断是否有读写权限
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
				Log.i("ytt", "不好意思没有权限");
				// Uses request code 1, the only code onRequestPermissionsResult reacts to.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
			}else{
				Log.i("ytt", "有权限呀,不用请求了");
			}
		}
	}
	//用户点击了是否授权的回调接口实现
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		DebugLog.log("onRequestPermissionsResult requestCode="+requestCode+";permissions="+permissions.toString()+";grantResults="+grantResults.length);
		try {
			// Only the first result is checked, which matches the single permission asked for
			// under code 1.
			if(requestCode==1){
				if (grantResults != null && (grantResults.length > 0)
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					DebugLog.log("权限开启了");
				}else{
					// True means the user denied but the system will still ask again; false covers
					// "don't ask again" as well as other denials.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						showPermissionDialog(true);
						DebugLog.log("权限没有啊  true");
					}else{
						showPermissionDialog(false);
						DebugLog.log("权限没有啊  false");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void fetchUserState(){
		// Builds the request body as JSON of the stored examId and username, each "" when unset,
		// and sends it with the msgUserState label.
		AppUserStateBean abean=new AppUserStateBean();
		AppUserStateBean.AppUserStateBeanData adata=new AppUserStateBean.AppUserStateBeanData();
		adata.SysClassId=(String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
		adata.UserName=(String) PreferenceUtils.getPreference(AppUtils.getContext(),"username", "");
		abean.Data=adata;
		DebugLog.log("未读消息数量::"+new Gson().toJson(abean));
		new HttpRequest(AppUtils.getContext(), handler,
				"http://qbankapi.examportal.example/api/AppUserState/GetAppUserState",new Gson().toJson(abean), msgUserState).doGet();
	}
}
