/*
 * Installed by setData in place of the constructor's listener; it likewise toggles the tapped
 * row's node and sets clicked to 1, logging the position before the toggle.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.utils.DebugLog;

class TestPointItemSelectListener implements
        AdapterView.OnItemClickListener {

    final TestPointAdapter adapter;

    TestPointItemSelectListener(TestPointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        DebugLog.log("setData的position::" + position);
        adapter.toggleItem(position);
        adapter.clicked = 1;
    }
}
