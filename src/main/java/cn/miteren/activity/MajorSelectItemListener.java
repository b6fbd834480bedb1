/*
 * Handles a tap in ActivityMajorSelect's horizontal list. It highlights the tapped position, takes
 * the ID of the matching dataChildren entry as searchKeyword, and calls show() to refresh with it.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

class MajorSelectItemListener implements AdapterView.OnItemClickListener {
    final ActivityMajorSelect owner;

    MajorSelectItemListener(ActivityMajorSelect owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.horizontalAdapter.setSelectedIndex(position);
        owner.horizontalAdapter.notifyDataSetChanged();
        owner.searchKeyword = owner.dataChildren.get(position).ID;
        owner.show();
    }
}
