/*
 * Saves the tapped city as the user's zone. It shows a loading dialog and builds an
 * InsertUserZoneBean from the activity's username, examId, selected province id and the city. It
 * sends the bean as JSON through HttpRequest with the activity's handler, then extends the pending
 * zone name with the city.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.bean.InsertUserZoneBean;
import cn.miteren.bean.ZoneDataBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;

import com.google.gson.Gson;

class ZoneItemClickListener
        implements android.view.View.OnClickListener {
    final SettingZoneActivity.CityAdapter holder;
    final ZoneDataBean.Data.Children child;

    ZoneItemClickListener(SettingZoneActivity.CityAdapter cityAdapter, ZoneDataBean.Data.Children children) {
        this.holder = cityAdapter;
        this.child = children;
    }

    @Override
    public void onClick(View view) {
        holder.activity.progressHelper.showLoadingRes(R.string.msg_load_ing);
        InsertUserZoneBean insertUserZoneBean = new InsertUserZoneBean();
        InsertUserZoneBean.InsertUserZoneData insertUserZoneData = new InsertUserZoneBean.InsertUserZoneData();
        insertUserZoneData.UserName = holder.activity.username;
        // The city Id fills both AreaId and CityId, while ProviceId comes from selectedCity, which
        // the province tap set to the province Id.
        insertUserZoneData.AreaId = child.Id;
        insertUserZoneData.AreaName = child.Name;
        insertUserZoneData.SysClassId = holder.activity.examId;
        insertUserZoneData.CityId = child.Id;
        insertUserZoneData.ProviceId = holder.activity.selectedCity;
        insertUserZoneBean.Data = insertUserZoneData;
        // The bean is serialized once for the log and again for the request. The trailing 2 of the
        // request is the code that ZoneDataHandler treats as the save reply, where it closes the
        // progress dialog shown above.
        DebugLog.log((new StringBuilder())
                .append("settingZoneActivity json:").append((new Gson()).toJson(insertUserZoneBean))
                .toString());
        (new HttpRequest(AppUtils.getContext(), holder.activity.handler, "http://quizapi.example/api/ApplyArea/InsertOrUpdate"
                , (new Gson()).toJson(insertUserZoneBean), 2)).doGet();
        StringBuilder stringBuilder = new StringBuilder();
        // The city is appended after the request starts; with province "P" and city "C" the name
        // becomes "P  C", which ZoneDataHandler returns once the save reply arrives.
        holder.activity.selectedZoneName = stringBuilder.append(holder.activity.selectedZoneName).append("  ").append(child.Name).toString();
    }
}
