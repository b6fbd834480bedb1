/*
 * View click listener that closes the TuiJian activity by calling finish.
 */
package cn.miteren.FindPager;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
    final TuiJian tuiJian;
    
    FinishClickListener(TuiJian tuijian){
        super();
        tuiJian = tuijian;
    }
	@Override
	public void onClick(View v){
		tuiJian.finish();
	}

}
