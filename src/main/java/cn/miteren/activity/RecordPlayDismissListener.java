/*
 * Resets the download selection when the popup closes: it clears selectedIds, restores the
 * download and select-all labels, clears the adapter's selection and reloads the catalog with no
 * selected id, so the popup reopens with nothing selected.
 */
package cn.miteren.activity;

import android.widget.PopupWindow;

class RecordPlayDismissListener implements PopupWindow.OnDismissListener {

    final RecordPlayActivity activity;

    RecordPlayDismissListener(RecordPlayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDismiss() {
        activity.selectedIds = "";
        activity.downloadButton.setText("下载");
        activity.selectAllButton.setText("全选"); //改变显示的内容
        activity.downloadAdapter.setSelectedIds("");
        activity.downloadAdapter.notifyDataSetChanged();
        activity.catalogFragment.setContent(activity.recordDetail.Data.Subjects, activity.recordDetail.Data.IsBuyProducts, "");
    }
}
