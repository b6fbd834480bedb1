/*
 * Gives each RecyclerView item on the section detail screen an 8 dp gap on its left and below it,
 * and leaves drawing to the default.
 */
package cn.miteren.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.miteren.utils.AppUtils;

class SpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted to pixels once, when the decoration is created.
     */
    int padding = AppUtils.dpToPx(8.0);
    final SelfExamSectionDetailActivity activity;

    SpacingDecoration(SelfExamSectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Top and right keep the zero set by super, so space is added only on the left and at the
        // bottom.
        outRect.left = padding;
        outRect.bottom = padding;
    }
}
