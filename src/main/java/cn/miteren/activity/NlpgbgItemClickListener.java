/*
 * Handles taps on Nlpgbg_Activity's statistics list. It stores the tapped entry as the activity's
 * statisticsMap, calls requestReport, and may open Nlpgbg_into_activity for that entry.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class NlpgbgItemClickListener implements AdapterView.OnItemClickListener {
    final Nlpgbg_Activity activity;

    NlpgbgItemClickListener(Nlpgbg_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> param1, View param2,
                            int param3, long param4) {
        // The tap position indexes statisticsList directly, so the list's rows must line up one to
        // one with that list.
        activity.statisticsMap = (Map) activity.statisticsList.get(param3);
        activity.requestReport();

        // The detail screen opens only when username is not empty and pageTitle is not null. ID
        // and Name are read with toString, so a missing key throws.
        if (!"".equals(activity.username) && activity.pageTitle != null) {
            Intent intent = new Intent(activity, Nlpgbg_into_activity.class);
            Bundle bundle = new Bundle();
            String ID = activity.statisticsMap.get("ID").toString();
            String Name = activity.statisticsMap.get("Name").toString();
            bundle.putString("ID", ID);
            bundle.putString("Name", Name);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
