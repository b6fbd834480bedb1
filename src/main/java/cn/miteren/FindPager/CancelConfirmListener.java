/*
 * Dialog button listener that asks TuiJian to download the APK, using the title and address
 * captured when the listener was built.
 */
package cn.miteren.FindPager;

import android.content.DialogInterface;

class CancelConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TuiJian tuiJian;
    final String title;
    final String address;
    
    CancelConfirmListener(TuiJian tuijian, String s, String s1){
        super();
        tuiJian = tuijian;
        title = s;
        address = s1;
    }
	@Override
	public void onClick(DialogInterface dialog, int which){
		 tuiJian.downloadApk(title, address);
	}

}
