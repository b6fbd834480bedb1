package cn.miteren.activity;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

class GroupItemClickListener implements View.OnClickListener {
    final Activity_ZhentiTitle_Children.TabAdapter adapter;
    final int position;

    GroupItemClickListener(Activity_ZhentiTitle_Children.TabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedPosition = position;
        adapter.notifyDataSetChanged();
        try {
            if (adapter.response.Message.equals("group")) {
                if (adapter.response.Data.get(position).Children != null & adapter.response.Data.get(position).Children.size() > 0) {//如果有children数据则表示不是最后一层
                    adapter.activity.childNames.clear();
                    adapter.activity.childIds.clear();
                    for (int i = 0; i < adapter.response.Data.get(position).Children.size(); i++) {
                        adapter.activity.childNames.add(adapter.response.Data.get(position).Children.get(i).Name);
                        adapter.activity.childIds.add(adapter.response.Data.get(position).Children.get(i).ID);
                    }
                    adapter.activity.childListView.setAdapter(adapter.activity.new ChildAdapter(adapter.activity.childNames, adapter.activity.childIds, adapter.response.Data.get(position).ID));
                }
            } else {
                if (adapter.activity.subjectList != null && adapter.activity.subjectList.size() > 0) {
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", adapter.activity.subjectList.get(position));
                    PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", adapter.activity.subjectList.get(position));
                    adapter.activity.setResult(0);
                    adapter.activity.finish();
                }
            }
        } catch (Exception e) {
        }
    }
}
