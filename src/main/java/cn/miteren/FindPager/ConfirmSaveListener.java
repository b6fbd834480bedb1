/*
 * Handles the confirm button of the exam countdown dialog. It makes CountdownDialog recompute the
 * day difference and rejects a past date with a toast. Otherwise it saves the day count, the
 * picked date and the picker's year, month and day to preferences, then writes the countdown text
 * into the caller's TextView. CountdownDialog.showDialog reads the saved date parts back to preset
 * the picker the next time.
 */
package cn.miteren.FindPager;

import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.utils.PreferenceUtils;

class ConfirmSaveListener implements android.content.DialogInterface.OnClickListener {
    final CountdownDialog countdownDialog;
    final LinearLayout dateLayout;
    final TextView textView;

    ConfirmSaveListener(CountdownDialog countdowndialog, LinearLayout linearlayout, TextView textview){
        super();
        countdownDialog = countdowndialog;
        dateLayout = linearlayout;
        textView = textview;
    }
	@Override  
    public void onClick(DialogInterface dialog, int which) {  
        // calculateDays fills diffDays, diffDaysResult and pickedDateText, so it must run before
        // any of them is read here.
        countdownDialog.calculateDays();
        if(countdownDialog.diffDaysResult<0) {  
            Toast.makeText(dateLayout.getContext(), "时间无效，请重新设置！", Toast.LENGTH_SHORT).show();  
            return;
        }  
        countdownDialog.diffDaysText = String.valueOf(countdownDialog.diffDays);  
        countdownDialog.diffDaysInt = Integer.parseInt(countdownDialog.diffDaysText);  
        String diffDaysTextSave = String.valueOf(countdownDialog.diffDaysInt);  
              
        PreferenceUtils.putPreference(dateLayout.getContext(), "contentday", diffDaysTextSave);
          
        //保存已选择的日期  
        if(!countdownDialog.pickedDateText.isEmpty()) PreferenceUtils.putPreference(dateLayout.getContext(), "contentdayA", countdownDialog.pickedDateText);
        else PreferenceUtils.putPreference(dateLayout.getContext(), "contentdayA", "0");  
  
        countdownDialog.storedDayAText = (String) PreferenceUtils.getPreference(dateLayout.getContext(), "contentdayA", "");
          
        String diffDaysResult = String.valueOf(Integer.parseInt(diffDaysTextSave));  
          
        textView.setText("距离考试倒计时 " + diffDaysResult + " 天");
        //存储用户设置的考试日期  
        String dateYear = String.valueOf(countdownDialog.datePicker.getYear());  
        // DatePicker.getMonth is zero-based and is stored that way, so DatePicker.init in
        // showDialog can take it back unchanged; for example, December is saved as 11.
        String dateMonth = String.valueOf(countdownDialog.datePicker.getMonth());  
        String dateDay = String.valueOf(countdownDialog.datePicker.getDayOfMonth());
        PreferenceUtils.putPreference(dateLayout.getContext(), "DateYear", dateYear);
        PreferenceUtils.putPreference(dateLayout.getContext(), "DateMonth", dateMonth);
        PreferenceUtils.putPreference(dateLayout.getContext(), "DateDay", dateDay);
	}  
}
