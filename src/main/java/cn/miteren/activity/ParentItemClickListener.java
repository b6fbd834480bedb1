/*
 * Handles a tap in the parent list. A parent with children fills the child list and waits for a
 * second tap. A childless parent is loaded at once, its name goes into pointTextView, and the
 * popup closes.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

class ParentItemClickListener implements AdapterView.OnItemClickListener {
    final TestPointActivity activity;

    ParentItemClickListener(TestPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.subjectsBean.Data.get(position).Children != null && activity.subjectsBean.Data.get(position).Children.size() > 0) {
            activity.childNames.clear();
            // lastStatus is set only here, so ChildItemClickListener resolves its position against
            // this parent; tapping a childless parent leaves the old value in place.
            activity.lastStatus = position;
            for (int i = 0; i < activity.subjectsBean.Data.get(position).Children.size(); i++) {
                activity.childNames.add(activity.subjectsBean.Data.get(position).Children.get(i).Name);
            }
            activity.childAdapter.notifyDataSetChanged();
        } else {
            // Clearing the list means children of a previously opened parent do not stay visible
            // next to a parent that has none.
            activity.childNames.clear();
            activity.childAdapter.notifyDataSetChanged();
            activity.loadSections(activity.subjectsBean.Data.get(position).ID);
            activity.pointTextView.setText(activity.parentNames.get(position));
            if (activity.popupWindow != null)
                activity.popupWindow.dismiss();
        }
    }
}
