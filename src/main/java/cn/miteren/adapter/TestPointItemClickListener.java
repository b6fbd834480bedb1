/*
 * Forwards a row tap to the adapter's toggleItem, which expands or collapses that node, and then
 * sets the adapter's clicked flag to 1.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.utils.DebugLog;

class TestPointItemClickListener implements AdapterView.OnItemClickListener {

    final TestPointAdapter adapter;

    TestPointItemClickListener(TestPointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        adapter.toggleItem(position);
        DebugLog.log("NodeTreeAdapter的position::" + position);
        adapter.clicked = 1;
    }
}
