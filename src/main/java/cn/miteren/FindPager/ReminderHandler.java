/*
 * Main-thread handler for EveryDay_remind. Message 1 reloads all alarms from ClockDao, rebuilds
 * timeList as maps with "time" and "statu" keys, and installs a new ReminderListAdapter on the
 * list view. Other message codes fall through and do nothing.
 */
package cn.miteren.FindPager;

import android.os.Handler;
import android.os.Message;

import cn.miteren.adapter.ReminderListAdapter;
import cn.miteren.bean.Add_Clock_bean;
import cn.miteren.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

class ReminderHandler extends Handler {
    final EveryDay_remind everyDayRemind;
    
    ReminderHandler(EveryDay_remind everyday_remind){
        super();
        everyDayRemind = everyday_remind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Cleared first so that rows already added in memory, such as by TimeSetListener,
                // are not listed twice after the reload from the database.
                everyDayRemind.timeList.clear();
                everyDayRemind.clockBeans = everyDayRemind.clockDao.queryAll();
                for (Add_Clock_bean clockBean : everyDayRemind.clockBeans) {
                	Map<String, String> map = new HashMap<String, String>();
                	map.put("time", clockBean.getTime());
                	map.put("statu", clockBean.getStatu());
                    everyDayRemind.timeList.add(map);
                }
                everyDayRemind.adapter = new ReminderListAdapter(everyDayRemind.timeList,everyDayRemind);
                everyDayRemind.listView.setAdapter(everyDayRemind.adapter);
                everyDayRemind.adapter.notifyDataSetChanged();
                DebugLog.log("listString:"+everyDayRemind.timeList.toString());
                break;
        }
    }
}
