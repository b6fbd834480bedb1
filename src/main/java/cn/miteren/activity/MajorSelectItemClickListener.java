/*
 * Handles a tap on one major in the popup grid. It closes the popup, highlights the same position
 * in the horizontal list, and reloads the results with that child's ID as the keyword in search
 * mode 0.
 */
package cn.miteren.activity;

import android.view.View;

class MajorSelectItemClickListener implements View.OnClickListener
{
    final int position;
    final ActivityMajorSelect.GridMajorAdapter holder;

    MajorSelectItemClickListener(ActivityMajorSelect.GridMajorAdapter holder, int position)
    {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        holder.activity.popupWindow.dismiss();
        holder.activity.popupWindow = null;
        // The same position indexes both horizontalAdapter and dataChildren, so the two lists must
        // stay in the same order.
        holder.activity.horizontalAdapter.setSelectedIndex(position);
        holder.activity.horizontalAdapter.notifyDataSetChanged();
        holder.activity.searchKeyword = holder.activity.dataChildren.get(position).ID;
        holder.activity.searchMode = 0;
        holder.activity.show();
    }
}
