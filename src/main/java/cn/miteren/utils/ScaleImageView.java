/*
 * An ImageView that handles its own touch gestures: one finger drags its content by scrolling, and
 * a two-finger move grows the view's layout size. Touch positions and the last pinch distance are
 * kept between events and reset when the gesture ends. Taps still go through the normal click
 * path, which also reports to an optional item listener.
 */
package cn.miteren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.miteren.interf.OnRecyclerViewItemClickListener;

public class ScaleImageView extends ImageView {
    private float lastTouchX;
    private float lastTouchY;
    /**
     * 0 means there is no pinch baseline yet; the first two-finger move only records one.
     */
    private float lastPinchDistance;
    private OnRecyclerViewItemClickListener itemClickListener;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    float dx = Math.abs(event.getX(0) - event.getX(1));
                    float dy = Math.abs(event.getY(0) - event.getY(1));
                    float newDistance = (float) Math.sqrt(dx * dx + dy * dy);
                    if (lastPinchDistance == 0){
                        lastPinchDistance = newDistance;
                    } else {
                        // The ratio is only logged; the resize below always uses factor 3.
                        float ratio = newDistance / lastPinchDistance;
                        DebugLog.log("newHeight scale:" + ratio);
                        lastPinchDistance = newDistance;
                        // 放大控件尺寸
                        scaleBy(3);
                    }
                } else if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    // The delta is negated so that scrollBy moves the content with the finger:
                    // dragging 10 pixels right scrolls by -10.
                    final int dx = -(int) (x - lastTouchX);
                    final int dy = -(int) (y - lastTouchY);
                    if (dx != 0 || dy != 0) {
                        scrollBy(dx, dy);
                    }

                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Assumes two fingers: if pointer 0 lifts, the other is at index 1. Moving the
                // last point there stops the next single-finger move from jumping.
                int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
                lastTouchX = event.getX(remainingIndex);
                lastTouchY = event.getY(remainingIndex);
                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = 0;
                lastTouchY = 0;
                lastPinchDistance = 0;
                break;
            default:
                break;
        }
        // The base class still sees every event, so clicks reach performClick; returning true
        // keeps the rest of the gesture coming here.
        super.onTouchEvent(event);

        return true;
    }

    /**
     * A tap on the image calls listener.onItemClick(this view, null).
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, null);
            return true;
        }
        return handled;
    }

    /**
     * Multiplies the current view size, not the image's, and truncates: 100 by 50 with factor 3
     * becomes 300 by 150. Needs non-null layout params.
     */
    private void scaleBy(float f) {
        float bitmapWidth = ScaleImageView.this.getWidth();
        float bitmapHeight = ScaleImageView.this.getHeight();
        int newWidth = (int) (bitmapWidth * f);
        int newHeight = (int) (bitmapHeight * f);
        ViewGroup.LayoutParams lp = ScaleImageView.this.getLayoutParams();
        DebugLog.log("newHeight:" + newHeight + "width:" + newWidth);
        lp.height = newHeight;
        lp.width = newWidth;
        ScaleImageView.this.setLayoutParams(lp);
    }
}
