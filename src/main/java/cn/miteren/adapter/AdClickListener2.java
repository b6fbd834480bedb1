/*
 * Handles a tap on one ad page: it reads the ad at its fixed position in the pager adapter's list
 * and passes that ad's type, type action and link to AppUtils.startByType.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.utils.AppUtils;

class AdClickListener2 implements android.view.View.OnClickListener {
    final StudyAdPagerAdapter adapter;
    final int position;

    AdClickListener2(StudyAdPagerAdapter studyadpageradapter, int position) {
        adapter = studyadpageradapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppUtils.startByType(adapter.context, "", (new StringBuilder()).append(adapter.adData.get(position).type).toString(), (new StringBuilder()).append(adapter.adData.get(position).type_action).toString(), adapter.adData.get(position).url_link, "", false);
    }
}
