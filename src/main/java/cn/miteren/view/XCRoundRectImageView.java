/*
 * Clips the image's drawing to a rounded rectangle that covers the whole view, rebuilding the path
 * on every draw so size changes are followed.
 */
package cn.miteren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image with rounded corners (8dp).
 */
public class XCRoundRectImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Corner radius of 8dp in pixels, e.g. 24px at density 3.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip to the image's drawing. The background is drawn by
        // View.draw before onDraw, so it is not rounded.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
