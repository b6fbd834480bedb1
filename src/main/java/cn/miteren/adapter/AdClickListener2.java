package cn.miteren.adapter;

import android.view.View;

import cn.miteren.utils.AppUtils;

class AdClickListener2 implements android.view.View.OnClickListener {
    final StudyAdPagerAdapter adapter;

    AdClickListener2(StudyAdPagerAdapter studyadpageradapter) {
        adapter = studyadpageradapter;
    }

    @Override
    public void onClick(View view) {
        // Type and type_action are turned into strings by appending; a null url_link is passed
        // through as is.
        AppUtils.startByType(adapter.context, "", (new StringBuilder()).append(((cn.miteren.bean.StudyADBean.StudyADData)adapter.adData.get(0)).type).toString(), (new StringBuilder()).append(((cn.miteren.bean.StudyADBean.StudyADData)adapter.adData.get(0)).type_action).toString(), ((cn.miteren.bean.StudyADBean.StudyADData)adapter.adData.get(0)).url_link, "", false);
    }
}
