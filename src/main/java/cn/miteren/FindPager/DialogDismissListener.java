/*
 * Cancel button of CountdownDialog's date dialog; it dismisses the dialog without recomputing or
 * saving, so stored preferences stay as they were.
 */
package cn.miteren.FindPager;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final CountdownDialog countdownDialog;
    
    DialogDismissListener(CountdownDialog countdowndialog){
        super();
        countdownDialog = countdowndialog;
    }
	@Override  
    public void onClick(DialogInterface dialog, int which) {  
        dialog.dismiss();  
    }  
}
