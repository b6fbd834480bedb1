/*
 * Switches the history list to the paper picked from the popup. It clears and redraws the list,
 * sets the filter label, stores the paper's subject id, closes the popup and calls loadHistory
 * with that id.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

class HistoryExeciseItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryExeciseActivity activity;

    HistoryExeciseItemClickListener(HistoryExeciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing and notifying first keeps the old paper's entries off screen while the new ones
        // load.
        activity.historyLogs.clear();
        activity.historyAdapter.setHistoryList(activity.historyLogs);
        activity.historyAdapter.notifyDataSetChanged();

        // zhentiList and paperList must be parallel, since both are read at the same position.
        activity.filterButton.setText(activity.zhentiList.get(position));
        activity.selectedSubjectId = activity.paperList.get(position);

        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }

        activity.loadHistory(activity.selectedSubjectId);
    }
}
