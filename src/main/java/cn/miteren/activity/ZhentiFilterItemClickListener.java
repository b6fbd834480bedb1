/*
 * Item listener for the paper filter list that restarts paging with the chosen subject or year.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.utils.AppUtils;

class ZhentiFilterItemClickListener implements AdapterView.OnItemClickListener {

    final ZhentiActivity activity;

    ZhentiFilterItemClickListener(ZhentiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.dismissDialog(activity.loadingDialog);
        // Clears the list and resets to page 1 so the new filter starts fresh. showSubjects
        // decides whether position indexes subjects or years, and the same position goes to
        // loadPapersAt.
        if (activity.papers != null) {
            activity.papers.clear();
        }
        activity.pageIndex = 1;
        if (activity.showSubjects) {
            activity.subjectIndex = position;
            activity.subjectButton.setText((CharSequence) activity.subjectNames.get(position));
        } else {
            activity.yearIndex = position;
            activity.yearButton.setText(activity.yearNames.get(position));
        }
        activity.loadPapersAt(position);
    }

}
