/*
 * Settings screen. onCreate applies the stored theme, registers the activity with SysApplication
 * and reads the user name, exam id and visitor flag from preferences. It then requests the user's
 * exam zone and wires the menu rows. The zone row opens SettingZoneActivity for a result, and
 * onActivityResult writes the returned name into zoneText; the zone request reports to a
 * UserZoneHandler bound to this activity. Logging out clears the stored credentials and the push
 * alias before closing the screen.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.InsertUserZoneBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener{

    /**选择报考省份标志*/
    private final int requestCode = 1;
	/**
	 * Public, so code outside this class can write the zone name into it.
	 */
	public TextView zoneText;
	private String username;
	private String examId;
	private boolean isVisitor;
	private Handler handler = new UserZoneHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be applied before setContentView so the inflated views use it.
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_setting);
		SysApplication.getInstance().addActivity(this);
		username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
		//游客标志默认为false
		isVisitor = (boolean)PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
		// The request uses username and examId, so both are read from preferences first.
		loadApplyArea();
		initViews();
	}

	private void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("设置");
		titleBar.getBackImage().setOnClickListener(this);
		findViewById(R.id.myself_exit_login).setOnClickListener(this);
		findViewById(R.id.myself_mode_night).setOnClickListener(this);
		findViewById(R.id.setting_zone).setOnClickListener(this);
		findViewById(R.id.myself_download_manager).setOnClickListener(this);
		TextView tvapp = (TextView)findViewById(R.id.myself_app);
		tvapp.setText("关于"+AppUtils.getStringRes(com.lecloud.skin.R.string.app_name));
		tvapp.setOnClickListener(this);
        findViewById(R.id.myself_change_login).setOnClickListener(this);
		zoneText = (TextView)findViewById(R.id.setting_select_zone);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.imageview_title_back:
				finish();
				break;
            case R.id.myself_change_login:
                startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                break;
			case R.id.setting_zone:
				startActivityForResult(new Intent(AppUtils.getContext(), SettingZoneActivity.class), requestCode);
				break;
			case R.id.myself_mode_night:
			    // Flips the stored boolean, for example false to true, then recreate() runs
			    // onCreate again so ThemeUtils.applyTheme picks up the new value.
			    Object obj = PreferenceUtils.getPreference(AppUtils.getContext(),"theme", false);
				boolean isNight = (boolean)obj;
				PreferenceUtils.putPreference(AppUtils.getContext(), "theme", !isNight);
				recreate();
				break;
			case R.id.myself_download_manager:
				startActivity(new Intent(AppUtils.getContext(), Activity_DownLoadManage.class));
				break;
			case R.id.myself_app:
				startActivity(new Intent(AppUtils.getContext(), AboutZhunTiKuActivity.class));
				break;
			case R.id.myself_exit_login:
				// Logging out overwrites the stored name and password with empty strings and sets
				// an empty push alias with a callback bound to this activity.
				PreferenceUtils.putPreference(this, "username", "");
				PreferenceUtils.putPreference(this, "password", "");
				JPushInterface.setAlias(this, "",new SettingAliasCallback(this));
				Toast.makeText(AppUtils.getContext(), "退出登录成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled, and data must then be non-null; a
        // missing "zoneName" extra shows the text "null".
        if(requestCode == 1 && resultCode == 1){
            String zone = data.getStringExtra("zoneName");
            zoneText.setText(zone+"");
        }
    }
	/**加载报考地区数据*/
	public void loadApplyArea(){
		// The user name and exam id are wrapped in the bean's Data object and sent as JSON through
		// doGet, with the reply going to handler.
		InsertUserZoneBean insertUserZone=new InsertUserZoneBean();
		InsertUserZoneBean.InsertUserZoneData data=new InsertUserZoneBean.InsertUserZoneData();
		data.UserName=username;
		data.SysClassId=examId;
		insertUserZone.Data = data;
		new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.exam-service.example/api/ApplyArea/GetApplyArea", new Gson().toJson(insertUserZone), 1).doGet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration made in onCreate.
		SysApplication.getInstance().removeActivity(this);
	}
}
