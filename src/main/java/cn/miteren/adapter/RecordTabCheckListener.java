/*
 * Switches one record row between its two class lists when its radio group changes. Checking
 * item_record_pretv calls changeClass with true, and item_record_currenttv with false, for the row
 * position given at construction; other ids are ignored.
 */
package cn.miteren.adapter;

import android.widget.RadioGroup;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.DebugLog;

class RecordTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final RecordListAdapter adapter;
    final int position;

    RecordTabCheckListener(RecordListAdapter cl, int pos) {
        this.adapter = cl;
        this.position = pos;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.item_record_pretv:
                DebugLog.log("changeClass 点击了item_record_rg 上期课程currentPosition：" + position);
                adapter.changeClass(position, true);
                break;
            case R.id.item_record_currenttv:
                DebugLog.log("changeClass 点击了item_record_rg 最新课程currentPosition：" + position);
                adapter.changeClass(position, false);
                break;
        }
    }
}
