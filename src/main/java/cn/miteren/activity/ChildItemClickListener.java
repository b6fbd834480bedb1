/*
 * Handles a tap in the child list: loads sections for the tapped child of the parent whose index
 * is stored in lastStatus, then closes the popup if one is showing.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

class ChildItemClickListener implements AdapterView.OnItemClickListener {
    final TestPointActivity activity;

    ChildItemClickListener(TestPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.loadSections(activity.subjectsBean.Data.get(activity.lastStatus).Children.get(position).ID);
        if (activity.popupWindow != null)
            activity.popupWindow.dismiss();
    }
}
