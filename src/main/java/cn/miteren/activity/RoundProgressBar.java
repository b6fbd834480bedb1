/*
 * Draws a grey full ring, then a theme-coloured arc that starts at the top and runs clockwise over
 * `progress` percent of the ring, then the percentage as text centred inside it. `setProgress`
 * clamps the value and invalidates the view, so `onDraw` runs again with the new value. One
 * `Paint` and one `RectF` are reused on every draw, and the style, colour and size are set again
 * before each shape.
 */
package cn.miteren.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

/**
 * Ring showing a percentage (0 to 100) with the number in its centre.
 */
public class RoundProgressBar extends View {
    /**
     * Shared by the ring, the arc and the text, so each drawing step must set its own style and
     * colour first.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so the arc never sweeps more than a full turn: 130 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = AppUtils.dpToPx(8);
        // Subtracts the whole stroke width so the stroke, which is centred on the path, stays
        // inside the shorter side. For a 200 px wide view with a 24 px stroke, the radius is 76.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(AppUtils.getThemeColor(getContext(), R.attr.colorTheme));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starting at -90 degrees puts the start at twelve o'clock. Progress 25 gives 25 * 360 /
        // 100f = 90 degrees of sweep.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Adding half of (descent + ascent) to the y position centres the glyphs vertically;
        // ascent is negative, so the baseline moves down.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
