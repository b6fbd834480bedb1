/*
 * Handles a pick in the subject popup. It shows the chosen name as the title, loads that subject's
 * categories at the same position in the activity's lists, and then closes the popup if one is
 * open.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

class WrongExeciseChangeItemClickListener implements AdapterView.OnItemClickListener {
    private final WrongExeciseChangeActivity activity;

    WrongExeciseChangeItemClickListener(WrongExeciseChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes subjectNames, which WrongExeciseChangeHandler fills in step with
        // subjectIds.
        activity.examTitle.setText("" + activity.subjectNames.get(position));
        activity.loadCategoryByIndex(position);

        if (activity.popup != null) {
            activity.popup.dismiss();
        }
    }
}
