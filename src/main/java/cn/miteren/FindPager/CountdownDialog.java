/*
 * Shows an AlertDialog with a DatePicker for choosing an exam date and computes the whole days
 * between today and that date. showDialog inflates the layout, may preset the picker from the
 * DateYear, DateMonth and DateDay preferences, attaches ConfirmSaveListener and
 * DialogDismissListener, and shows the dialog. On confirm, the listener calls calculateDays and
 * then reads the package-private fields it fills, so those fields carry the results between the
 * two classes. showDialog must run before calculateDays or onDateChanged, because they use the
 * picker and dialog it creates.
 */
package cn.miteren.FindPager;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**************************************************** 
 * 类描述： 设置考试倒计时的日期选择对话框 
 ****************************************************/  
public class CountdownDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {  
  
    private int hours = 12;  
  
    private Activity activity;  
    DatePicker datePicker;
      
    private AlertDialog dialog;  
      
    private String formattedDate;  
      
    private int currentYear;  
    private int currentMonth;  
    private int currentDay;  
  
    private int pickedYear;  
    private int pickedMonth;  
    private int pickedDay;  
  
    private String pickedMonthText;  
    private String pickedDayText;  
  
    private String currentYearText;  
    private String currentMonthText;  
    private String currentDayText;  
  
    /**
     * Whole days from today to the picked date; calculateDays sets it to 0 when the picked date is
     * in the past.
     */
    long diffDays;  
  
    private String pickedYearText;  
    String diffDaysText;  
    /**
     * Picked date as yyyyMMdd text, set by calculateDays; for example, 5 March 2017 becomes
     * 20170305.
     */
    String pickedDateText;  
    int diffDaysInt;  
      
    String storedDayAText;  
      
    /**
     * Day difference before clamping, negative for a past date; ConfirmSaveListener uses it to
     * reject the choice because diffDays is already 0 in that case.
     */
    int diffDaysResult;  
  
    private String title;  
  
    public CountdownDialog(Activity activity, String title) {  
        super();  
        this.activity = activity;  
        this.title = title;  
    }  
  
    public void setupPicker(DatePicker datePicker2) {  
          
        Calendar c = Calendar.getInstance();  
        //没有传入标题时生成默认标题，否则从标题解析日期  
        if (title == null || "".equals(title)) {  
            title = c.get(pickedMonth) + "\ufffd\ufffd" + c.get(pickedDay);  
        }  
        else {  
            c = this.parseDate(title);  
        }  
        c.set(2016, 12, 11);  
          
    }  
  
    /**
     * Returns the dialog after it has been shown; textView goes to ConfirmSaveListener, which
     * writes the countdown text into it.
     */
    public AlertDialog showDialog(final TextView textView) {  

        LayoutInflater inflater = activity.getLayoutInflater();  
        LinearLayout dateLayout = (LinearLayout) inflater.inflate(R.layout.common_datetime, null);  
        datePicker = (DatePicker) dateLayout.findViewById(R.id.datepicker);  
          
        String dateYear = (String) PreferenceUtils.getPreference(dateLayout.getContext(), "DateYear", "");
        String dateMonth = (String) PreferenceUtils.getPreference(dateLayout.getContext(), "DateMonth", "");
        String dateDay = (String) PreferenceUtils.getPreference(dateLayout.getContext(), "DateDay", "");  
        if (dateYear!="" && dateMonth!="" && dateDay!="") {  
            int YearInt = Integer.parseInt(dateYear);    
            int MonthInt = Integer.parseInt(dateMonth);    
            int DayInt = Integer.parseInt(dateDay);    
            // init moves the picker to the stored date and registers DateChangedListener; the
            // month is the zero-based value saved by ConfirmSaveListener.
            datePicker.init(YearInt,MonthInt,DayInt,new DateChangedListener(this));   
        }  
        setupPicker(datePicker);  
          
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(dateLayout)  
                .setPositiveButton("确 认", new ConfirmSaveListener(this, dateLayout, textView))  
                .setNegativeButton("取 消", new DialogDismissListener(this))  
                .show();  
          
        // Called directly after show, so the title passed to the builder is replaced by the fixed
        // countdown title; this needs the dialog field assigned just above.
        onDateChanged(null, 0, 0, 0);  
          
        return dialog;  
  
    }  
      
    @Override  
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {  
          
        // onDateChanged ignores its arguments, so null and zeros are enough here.
        onDateChanged(null, 0, 0, 0);  
          
    }  
  
  
    /**
     * Formats the current time rather than the picked date into formattedDate, logs it and sets
     * the dialog title; the arguments are not read.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 获得日历实例  
        Calendar calendar = Calendar.getInstance();  
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd ");  
        Date date = calendar.getTime();  
        formattedDate = dateFormat.format(date);  
        DebugLog.log("测试数据:" + date); 
  
        dialog.setTitle("设置考试倒计时");  
          
    }  
  
      
    private Calendar parseDate(String msg) {  
          
        Calendar calendar = Calendar.getInstance();  
        String front = this.cutAround(msg,"","index","front");  
        this.cutAround(msg,"","index","back");  
        String year = this.cutAround(front, "", "index", "front");  
        String rest = this.cutAround(front, "", "index", "back");  
        String month = this.cutAround(rest, "", "index", "front");  
        String day = this.cutAround(rest, "", "index", "back");  
          
        calendar.set(Integer.valueOf(year.trim()),Integer.valueOf(month.trim())-1,Integer.valueOf(day.trim()));  
          
        return calendar;  
    }  
      
    /**
     * Splits src at the first occurrence of takeStr (method "index") or the last (any other
     * method). It returns the text before the match for aspect "front" and the text after it
     * otherwise, and returns "" when takeStr is absent. For example, cutAround("2017-03-05", "-",
     * "index", "back") finds index 4 and returns "03-05".
     */
    public static String cutAround(String src, String takeStr,String method, String aspect) {  
          
        int index;  
          
        if(method.equalsIgnoreCase("index")) index = src.indexOf(takeStr);  
        else index = src.lastIndexOf(takeStr);  
          
        if(aspect.equalsIgnoreCase("front")) {  
              
            if(index != -1) return src.substring(0, index);  
            else return "";  
              
        } else {  
              
            if(index != -1) return src.substring(index+1, src.length());  
            else return "";  
        }  
          
    } 
      
    /**
     * Builds yyyyMMdd strings for the picked date and for today, parses both with the same format
     * so both fall at midnight, then divides the millisecond gap by 86,400,000. For example, today
     * 20161201 and picked 20161211 give 10.
     */
    public void calculateDays() {
          
        Date today = null;  
          
        Date date = null;  
          
  
        //计算当前时间与所选时间的天数  
  
        pickedYear = datePicker.getYear();  
        // getMonth is zero-based, so 1 is added to get the calendar month used in the text.
        pickedMonth = datePicker.getMonth() + 1;  
        pickedDay = datePicker.getDayOfMonth();  
  
        pickedYearText = String.valueOf(pickedYear);  
          
        // Pads to two digits so the yyyyMMdd pattern lines up; for example, month 3 becomes "03".
        if(pickedMonth>9) pickedMonthText = String.valueOf(pickedMonth);  
        else pickedMonthText = "0" + String.valueOf(pickedMonth);  
          
        if(pickedDay>9) pickedDayText = String.valueOf(pickedDay);  
        else pickedDayText = "0" + String.valueOf(pickedDay);  
          
        pickedDateText = pickedYear + pickedMonthText + pickedDayText;  
          
        Calendar currentCalendar = Calendar.getInstance();  
          
        currentYear = currentCalendar.get(Calendar.YEAR);  
        currentMonth = currentCalendar.get(Calendar.MONTH) + 1;  
        currentDay = currentCalendar.get(Calendar.DATE);  
          
        currentYearText = String.valueOf(currentYear);  
          
        if(currentMonth>9) currentMonthText = String.valueOf(currentMonth);  
        else currentMonthText = "0" + String.valueOf(currentMonth);  
          
        if(currentDay>9) currentDayText = String.valueOf(currentDay);  
        else currentDayText = "0" + String.valueOf(currentDay);  
          
        String currentDateText = currentYearText + currentMonthText + currentDayText;  
        String timeFirst = currentDateText;  
        String timeSecond = pickedDateText;  
          
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMdd");  
          
        //计算两个日期之间的天数  
        try {  
            today = myFmt.parse(timeFirst);  
        } catch (ParseException e1) {  
            e1.printStackTrace();  
        }  
        try {  
            date = myFmt.parse(timeSecond);     
        } catch (ParseException e1) {  
            e1.printStackTrace();  
        }  
  
          
        GregorianCalendar g1 = new GregorianCalendar();  
        GregorianCalendar g2 = new GregorianCalendar();  
          
        g1.setTime(today);  
        g2.setTime(date);  
          
        // Integer division keeps whole days; for example, 864,000,000 ms divided by 86,400,000
        // gives 10.
        long timeOne = g2.getTimeInMillis() - g1.getTimeInMillis();  
        diffDays = timeOne / (24 * 60 * 60 * 1000);  
          
        // diffDaysResult keeps the sign before the clamp below, so a past date still shows as
        // negative to the confirm listener.
        diffDaysResult = Integer.parseInt(String.valueOf(diffDays));  
        if(diffDaysResult<0) {  
            diffDays = 0;  
        }  
          
        System.out.println("\n" + "相差" + (diffDays) + "天");  
          
    }  
  
}
