/*
 * Leaves a 1 dp gap below every item of the reading screen's RecyclerView.
 */
package cn.miteren.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.miteren.utils.AppUtils;

class ReadContentDecoration extends RecyclerView.ItemDecoration {
    final SelfReadContentActivity activity;

    ReadContentDecoration(SelfReadContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // super sets every offset to zero first, so only the bottom gets space.
        outRect.bottom = AppUtils.dpToPx(1.0);
    }
}
