package cn.miteren.interf;

import android.view.View;

/**
 * Fragment 的基类
 */
public interface BaseFragmentInterface {
	/** 初始化view */
	void initView(View view);

	/** 初始化数据 */
	void initData();
}
