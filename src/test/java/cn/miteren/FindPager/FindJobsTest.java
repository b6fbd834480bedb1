/*
 * Robolectric tests that drive the daily-reminder screen, the exam countdown dialog and the
 * recommended-app download through the app's own screens, with a local backend started before each
 * test. Reminder state is checked twice after each step: rows() reads the reminder table through
 * the screen's clockDao, and reminders() reads what the shadow AlarmManager has scheduled. That
 * way each click is held against both storage and the alarms. press() and pickTime() click a
 * dialog button and then idle the main looper, so the queued callbacks have run before the next
 * assertion.
 */
package cn.miteren.FindPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.DatePicker;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.MessageJobsTest;
import cn.miteren.activity.SettingJobsTest;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.Add_Clock_bean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.MyselfFragment;
import cn.miteren.zhuntiku.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {
    /**
     * Exam id handed to App.launchToMain so the main screen opens for this exam.
     */
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
    BackendServer server;

    @Before
    public void server() {
        // Runs before each test, so api.base points at a fresh server and HTTP calls left over
        // from an earlier test have ended.
        server = Backend.start();
    }

    static ShadowAlarmManager alarms() {
        // Looked up from the application on each call, so it sees alarms set by any screen or
        // receiver in the test.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Scheduled reminders as "request code@HH:mm" (China time). */
    static List<String> reminders() {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        // Trigger times are absolute milliseconds, so a fixed zone keeps the expected "HH:mm"
        // strings the same on any test machine.
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        List<String> list = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            // The request code comes from the shadow of the alarm's PendingIntent; the expected
            // codes below match hour*3600+minute*60, e.g. 21:30 gives 75600+1800 = 77400.
            list.add(shadowOf(a.operation).getRequestCode() + "@" + f.format(new Date(a.triggerAtTime)));
        }
        // Sorting as strings makes the result independent of scheduling order; "25500@07:05" comes
        // before "77400@21:30".
        java.util.Collections.sort(list);
        return list;
    }

    static List<String> rows(EveryDay_remind remind) {
        List<String> list = new ArrayList<>();
        for (Add_Clock_bean b : remind.clockDao.queryAll()) {
            // Status 0 means on and 1 means off, as the toggle assertions below show; rows keep
            // the order in which they were added.
            list.add(b.getTime() + "/" + b.getStatu());
        }
        return list;
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs what the click posted (dismissal, list refresh) before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void pickTime(EveryDay_remind remind, int hour, int minute) {
        // The picker lives in the screen's timeDialog; time_ok confirms it, either adding a new
        // row or editing the clicked one.
        TimePicker picker = (TimePicker) remind.timeDialog.findViewById(R.id.time);
        picker.setHour(hour);
        picker.setMinute(minute);
        remind.timeDialog.findViewById(R.id.time_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void setDailyRemindersAndTheAlarmRings() {
        MyselfFragment me = MessageJobsTest.meTab(App.launchToMain(CPA));
        EveryDay_remind remind = SettingJobsTest.row(me, R.id.myself_remind);
        // The screen opens with one default reminder at 21:30, enabled and scheduled.
        assertEquals(List.of("21:30/0"), rows(remind));
        assertEquals(List.of("77400@21:30"), reminders());

        // The title bar's right button opens the time dialog to add a reminder.
        App.click(remind, R.id.imageView_title_right);
        pickTime(remind, 7, 5);
        assertEquals(List.of("21:30/0", "07:05/0"), rows(remind));
        assertEquals(List.of("25500@07:05", "77400@21:30"), reminders());

        ListView list = remind.listView;
        // Row 0's view is built fresh from the adapter, so the toggle acts through the adapter's
        // own listener.
        ToggleButton toggle = (ToggleButton) list.getAdapter().getView(0, null, list).findViewById(R.id.Toggle_Button);
        assertEquals("开", toggle.getText().toString());
        toggle.performClick();
        assertEquals("关", toggle.getText().toString());
        assertEquals(List.of("21:30/1", "07:05/0"), rows(remind));
        // Turning 21:30 off cancels its alarm, leaving only 07:05.
        assertEquals(List.of("25500@07:05"), reminders());

        // Clicking row 1 reopens the time dialog for that row: it changes in place, and its alarm
        // 25500 is replaced by 24300 rather than joined by it.
        list.performItemClick(null, 1, 1);
        pickTime(remind, 6, 45);
        assertEquals(List.of("21:30/1", "06:45/0"), rows(remind));
        assertEquals(List.of("24300@06:45"), reminders());

        // At the time, the alarm re-arms for the next day and the alarm page rings.
        ShadowAlarmManager.ScheduledAlarm due = alarms().getScheduledAlarms().get(0);
        alarms().fireAlarm(due);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One alarm still scheduled after firing shows that the fired one was set again, not
        // dropped, while 21:30 stays off.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The alarm's receiver starts the ringing page from the application context, so the start
        // is read from the application's shadow.
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmAlert.class.getName(), ring.getComponent().getClassName());
        AlarmAlert alert = App.open(AlarmAlert.class, ring);
        assertTrue(((TextView) alert.findViewById(R.id.tv_Text)).getText().toString().endsWith("喊你来学习！"));
        // The alarm page is wide enough to show its buttons (it drew 112 px wide, cutting them off).
        android.view.View page = alert.getWindow().getDecorView();
        // More than half the screen width counts as wide enough.
        assertTrue(page.getWidth() > page.getResources().getDisplayMetrics().widthPixels / 2);
        App.click(alert, R.id.btn_warning);
        // The warning button leads back to the reminder list.
        assertEquals(EveryDay_remind.class.getName(), App.started(alert).getComponent().getClassName());
    }

    @Test
    public void aRowViewHandedOnToAnotherReminderShowsAndTogglesThatReminder() {
        // Opened directly, without the main screen; the default 21:30 row is still there.
        EveryDay_remind remind = App.open(EveryDay_remind.class);
        App.click(remind, R.id.imageView_title_right);
        pickTime(remind, 7, 5);
        ListView list = remind.listView;
        // Kept so it can be passed back as the recycled convertView for row 1.
        View row = list.getAdapter().getView(0, null, list);
        ((ToggleButton) row.findViewById(R.id.Toggle_Button)).performClick();
        assertEquals(List.of("21:30/1", "07:05/0"), rows(remind));
        // Scrolling, the list hands row 0's view on to row 1.
        ToggleButton toggle = (ToggleButton) list.getAdapter().getView(1, row, list).findViewById(R.id.Toggle_Button);
        // The recycled view must show row 1's own state (on), not the off state row 0 left on it.
        assertEquals("开", toggle.getText().toString());
        toggle.performClick();
        // The click changes 07:05 only; 21:30 stays off.
        assertEquals(List.of("21:30/1", "07:05/1"), rows(remind));
    }

    @Test
    public void deleteAskFirstAndKeepTheLastReminder() {
        EveryDay_remind remind = App.open(EveryDay_remind.class);
        // With one row, a long press refuses deletion with a toast and opens no dialog.
        remind.listView.getOnItemLongClickListener().onItemLongClick(remind.listView, null, 0, 0);
        assertEquals("最后一条闹钟不可删除", SettingJobsTest.toast());
        assertEquals(List.of("21:30/0"), rows(remind));

        App.click(remind, R.id.imageView_title_right);
        // Adding a time that is already listed adds no second row.
        pickTime(remind, 21, 30);
        assertEquals(List.of("21:30/0"), rows(remind));
        App.click(remind, R.id.imageView_title_right);
        pickTime(remind, 8, 0);
        // With two rows, a long press on row 0 (21:30) asks for confirmation first.
        remind.listView.getOnItemLongClickListener().onItemLongClick(remind.listView, null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(remind).size());
        remind.listView.getOnItemLongClickListener().onItemLongClick(remind.listView, null, 0, 0);
        // Confirming deletes 21:30, leaving 08:00 and its alarm 28800 (8*3600).
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("08:00/0"), rows(remind));
        assertEquals(List.of("28800@08:00"), reminders());

        // The alarm page's start button goes to the main screen when it is not open.
        while (SysApplication.getInstance().containsActivityTag("mainActivity")) {
            // Removed in a loop, since the tag may be registered more than once; the button then
            // has no open main screen to return to.
            SysApplication.getInstance().removeActivityTag("mainActivity");
        }
        AlarmAlert alert = App.open(AlarmAlert.class);
        App.click(alert, R.id.Btn_Start);
        assertEquals(MainActivity.class.getName(), App.started(alert).getComponent().getClassName());
        // The alarm page closes itself after starting the main screen.
        assertTrue(alert.isFinishing());
    }

    @Test
    public void countDownToTheExamDate() {
        MyselfFragment me = MessageJobsTest.meTab(App.launchToMain(CPA));
        // The countdown row opens a dialog holding a DatePicker.
        me.getView().findViewById(R.id.myself_countdown).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar exam = Calendar.getInstance();
        // Calendar arithmetic rolls over months and years, so the screen should always show 100.
        exam.add(Calendar.DAY_OF_MONTH, 100);
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        TextView shown = (TextView) me.getView().findViewById(R.id.myself_countdown);
        assertEquals("距离考试倒计时 100 天", shown.getText().toString());
        // The day count is stored as a string under contentday, and the chosen year under
        // DateYear.
        assertEquals("100", App.pref("contentday", ""));
        assertEquals(String.valueOf(exam.get(Calendar.YEAR)), App.pref("DateYear", ""));

        // The next time the picker starts at the saved date; a past date is refused and the saved one kept.
        me.getView().findViewById(R.id.myself_countdown).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = (DatePicker) again.findViewById(R.id.datepicker);
        // Reopening the dialog starts the picker at the saved date.
        assertEquals(exam.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        // Month 0 is January; this date lies in the past.
        picker.updateDate(2020, 0, 1);
        press(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals("时间无效，请重新设置！", App.toast());
        assertEquals("距离考试倒计时 100 天", shown.getText().toString());
        assertEquals("100", App.pref("contentday", ""));
    }

    @Test
    public void downloadARecommendedApp() throws Exception {
        // The download needs mounted external storage to write the apk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyselfFragment me = MessageJobsTest.meTab(App.launchToMain(CPA));
        TuiJian apps = SettingJobsTest.row(me, R.id.myself_recommend);
        // appList fills in from the server's reply; await idles the looper until it arrives.
        Backend.await(() -> apps.appList != null);
        assertEquals(2, apps.appList.size());
        assertEquals("会计准题库", apps.appList.get(0).get("Title"));
        ListView list = (ListView) apps.findViewById(R.id.Lv_ViewA);
        list.performItemClick(null, 0, 0);
        // Confirms the download dialog for the first app.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent[] started = new Intent[1];
        Backend.await(() -> { // the install TuiJian asks for with code 0; what other screens started is passed over
            // Other screens may also start activities; each started intent is drained and only the
            // one with request code 0 is kept.
            for (ShadowActivity.IntentForResult i; (i = shadowOf(apps).getNextStartedActivityForResult()) != null; ) {
                started[0] = i.requestCode == 0 ? i.intent : started[0];
            }
            return started[0] != null;
        });
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk path comes from the install intent's file URI; its bytes are what the server
        // sent.
        File apk = new File(install.getData().getPath());
        assertEquals("会计准题库.apk", apk.getName());
        assertEquals("made-up package kuaiji.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
