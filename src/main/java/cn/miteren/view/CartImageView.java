package cn.miteren.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * "Add to cart" button. Adding plays a grey dot that flies in a curve from a source view to the
 * cart view; the dot lives in the given container and is removed when it arrives. The four public
 * methods are the names the callers use for that same animation.
 */
public class CartImageView extends ImageView {

    public CartImageView(Context context) {
        super(context);
    }

    public CartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation(Activity activity, RelativeLayout container, CartImageView source, View target) {
        flyDot(activity, container, source, target);
    }

    public void animateToTarget(Activity activity, RelativeLayout container, CartImageView source, TextView target) {
        flyDot(activity, container, source, target);
    }

    public void startCartAnimation(Context context, RelativeLayout container, ImageView source, TextView target) {
        flyDot(context, container, source, target);
    }

    public void animateToCart(Context context, RelativeLayout container, ImageView source, View target) {
        flyDot(context, container, source, target);
    }

    private void flyDot(Context context, RelativeLayout container, View source, View target) {
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        View dot = new View(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xFF999999);
        dot.setBackgroundDrawable(circle);
        int[] origin = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        container.getLocationInWindow(origin);
        source.getLocationInWindow(from);
        target.getLocationInWindow(to);
        float startX = from[0] - origin[0] + (source.getWidth() - size) / 2f;
        float startY = from[1] - origin[1] + (source.getHeight() - size) / 2f;
        DotFlight flight = new DotFlight(container, dot, startX, startY,
                to[0] - origin[0] + (target.getWidth() - size) / 2f, to[1] - origin[1] + (target.getHeight() - size) / 2f);
        dot.setTranslationX(startX);
        dot.setTranslationY(startY);
        container.addView(dot, new RelativeLayout.LayoutParams(size, size));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(flight);
        animator.addListener(flight);
        animator.start();
    }

    /**
     * Moves the dot straight across and ever faster along y, which makes the curve; removes it at
     * the end.
     */
    private static class DotFlight extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        private final RelativeLayout container;
        private final View dot;
        private final float startX, startY, endX, endY;

        DotFlight(RelativeLayout container, View dot, float startX, float startY, float endX, float endY) {
            this.container = container;
            this.dot = dot;
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float t = animation.getAnimatedFraction();
            dot.setTranslationX(startX + (endX - startX) * t);
            dot.setTranslationY(startY + (endY - startY) * t * t);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            container.removeView(dot);
        }
    }
}
