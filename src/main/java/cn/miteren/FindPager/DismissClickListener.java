/*
 * Dialog button listener used by TuiJian that dismisses the dialog and changes nothing else.
 */
package cn.miteren.FindPager;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final TuiJian tuiJian;
    
    DismissClickListener(TuiJian tuijian){
        super();
        tuiJian = tuijian;
    }
	@Override
	public void onClick(DialogInterface dialog, int but){
		dialog.dismiss();
	}
	

}
