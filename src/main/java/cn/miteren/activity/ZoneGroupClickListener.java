/*
 * Handles a tap on a province row of SettingZoneActivity. It fills the city list with that
 * province's children and shows it, marks the province as selected and redraws the province list.
 * It then starts the pending zone name and id from the province.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.bean.ZoneDataBean;

class ZoneGroupClickListener
        implements android.view.View.OnClickListener {
    final SettingZoneActivity.ProvinceAdapter adapter;
    final int position;

    ZoneGroupClickListener(SettingZoneActivity.ProvinceAdapter provinceAdapter, int i) {
        this.adapter = provinceAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The listener is bound to one adapter position when it is created, so provinces must
        // still hold that entry when the tap arrives.
        adapter.activity.cityAdapter.setCities(adapter.provinces.get(position).Children);
        adapter.activity.cityAdapter.notifyDataSetChanged();
        adapter.activity.cityList.setVisibility(View.VISIBLE);
        adapter.activity.selectedProvince = position;
        adapter.notifyDataSetChanged();
        // Clearing and then appending leaves selectedZoneName equal to the province name alone and
        // drops any earlier pick; the city listener later adds two spaces and the city name.
        adapter.activity.selectedZoneName = "";
        SettingZoneActivity settingZoneActivity = adapter.activity;
        StringBuilder stringbuilder = new StringBuilder();
        settingZoneActivity.selectedZoneName = stringbuilder.append(settingZoneActivity.selectedZoneName).append(adapter.provinces.get(position).Name).toString();
        // selectedCity receives the province Id, which the city listener sends as ProviceId.
        adapter.activity.selectedCity = adapter.provinces.get(position).Id;
    }
}
