/*
 * Date-change listener registered through DatePicker.init in CountdownDialog.showDialog; its
 * callback is empty, so picking a date changes no state until confirm.
 */
package cn.miteren.FindPager;

import android.widget.DatePicker;

class DateChangedListener implements DatePicker.OnDateChangedListener {
    final CountdownDialog countdownDialog;

    DateChangedListener(CountdownDialog countdowndialog){
        super();
        countdownDialog = countdowndialog;
    }

    
	@Override  
    public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {  
        
    }        
}
