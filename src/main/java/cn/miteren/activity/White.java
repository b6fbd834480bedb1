/*
 * Shows a long toast confirming that the reminder was added and finishes at once, registering
 * itself in the application's activity list on create and removing itself on destroy.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;

public class White extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.white);
		SysApplication.getInstance().addActivity(this);
		Toast.makeText(this, "添加提醒成功！", Toast.LENGTH_LONG).show();
		finish();  
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

}
