/*
 * Forwards each tap on a list row to TestPointGroupAdapter.toggleGroup, using the tapped position
 * as the index into the adapter's flattened node list.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.utils.DebugLog;

class TestPointItemClickListener2 implements AdapterView.OnItemClickListener{

    final TestPointGroupAdapter adapter;

    TestPointItemClickListener2(TestPointGroupAdapter testPointGroupAdapter) {
        this.adapter = testPointGroupAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.log("setData的position::" + position);
        adapter.toggleGroup(position);
    }
}
