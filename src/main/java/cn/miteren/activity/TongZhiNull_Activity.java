/*
 * Shows the empty notice screen by applying the theme, setting the title bar text, giving the back
 * image a TongZhiCloseListener and putting the delete icon on the right image, which gets no click
 * listener here; onDestroy removes the screen from the application's activity list.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.titlebar.TitleBar;

public class TongZhiNull_Activity extends Activity{

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.tongzhinull_activity);
		initView();
	}
	
	public void initView(){
		titleBar = new TitleBar(this);
		titleBar.setTitle("通知");
		titleBar.getBackImage().setOnClickListener(new TongZhiCloseListener(this));
		ImageView rightImage=titleBar.getRightImage();
		rightImage.setImageResource(R.mipmap.delete);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}
}
