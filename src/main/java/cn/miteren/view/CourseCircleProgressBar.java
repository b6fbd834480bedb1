package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Progress ring of a course package, given as a percentage.
 */
public class CourseCircleProgressBar extends CircleProgressBar {

    public CourseCircleProgressBar(Context context) {
        super(context);
    }

    public CourseCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows percent (0-100) and redraws the given bar (callers pass this bar itself).
     */
    public void showProgress(int percent, CourseCircleProgressBar view) {
        setProgress(percent, view);
    }
}
