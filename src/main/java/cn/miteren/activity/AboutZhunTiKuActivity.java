/*
 * Shows the about screen, with the app's version name from the package manager and a title built
 * from the app name. It reads the stored "username" preference once in onCreate. A tap on the
 * feedback entry opens the suggestion screen directly when that name is non-empty; otherwise it
 * opens the login screen for a result, and the suggestion screen follows only when login returns
 * result code 1. The back image finishes the screen, and onDestroy removes it from the
 * application's activity registry.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

/**
 * des:关于界面
 */
public class AboutZhunTiKuActivity extends AppCompatActivity implements View.OnClickListener{

	private TextView versionView;
	/**
	 * Read once in onCreate and not refreshed afterwards, so a login finished on another screen
	 * does not change it here.
	 */
	private String username;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_about_zhun_ti_ku);
		username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		findViewById(R.id.suggestion_user).setOnClickListener(this);
		versionView = (TextView) findViewById(R.id.version_tv);
		TitleBar titleBar=new TitleBar(this);
		titleBar.setTitle("关于"+AppUtils.getStringRes(com.lecloud.skin.R.string.app_name));
		titleBar.getBackImage().setOnClickListener(this);
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version name comes from the package info of this app's own package, fetched with no
		// extra flags.
		String version = info.versionName;
		versionView.setText(version);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.suggestion_user:
				if (!TextUtils.isEmpty(username)) {
					Intent intent = new Intent(AppUtils.getContext(),Activity_Suggestion.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(AppUtils.getContext(),Activity_Login.class);
					// Request code 0 ties this launch to the check in onActivityResult; the login
					// screen's result decides whether feedback opens.
					startActivityForResult(intent,0);
				}
				break;
			case R.id.imageview_title_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (0 == requestCode) {
			// Only result code 1 opens the suggestion screen; any other result, including a
			// cancelled login, leaves the user on this screen.
			if (1 == resultCode) {
				Intent intent = new Intent(AppUtils.getContext(), Activity_Suggestion.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

}
