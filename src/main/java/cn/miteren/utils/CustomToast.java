/*
 * Toast helper that builds custom-layout toasts from toast_layout and reuses one platform Toast
 * across calls. The three view-based show methods share the toast field: the first call creates
 * it, and later calls swap in a freshly inflated view and show it again. showTextResource skips
 * that field and uses a plain Toast.makeText. Only the application context of the passed activity
 * is kept.
 */
package cn.miteren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.cpazhuntiku.R;

/**
 * Although the class extends Toast, the methods here never show this instance; each one displays
 * the separate toast field instead.
 */
@SuppressLint("ViewConstructor")
public class CustomToast extends Toast {
    /**
     * Created lazily by the first view-based show call and reused afterwards, so the gravity and
     * duration set at creation persist.
     */
    Toast toast;
    View view;
    TextView textView;
    private Resources resources;
    private Context context;

    /**
     * The super constructor and the context field both use the application context, so the toast
     * holds no reference to the activity.
     */
    public CustomToast(Activity activity) {
        super(activity.getApplicationContext());
        context = activity.getApplicationContext();
        resources = context.getResources();
    }

    /**
     * 单纯显示文字
     */
    public void showText(String message) {
        // A new view is inflated on every call and replaces the previous one on the shared toast.
        // The layout must contain the text id looked up below, or setText throws
        // NullPointerException.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.toast_layout, null);
        textView = (TextView) view.findViewById(android.support.design.R.id.text);
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            textView.setText(message);
            toast.setView(view);
            toast.show();
        } else {
            textView.setText(message);
            toast.setView(view);
            toast.show();
        }

    }

    // Other names callers use for showText(String).
    public void showToast(String message) { showText(message); }
    public void showMessage(String message) { showText(message); }
    public void show(String message) { showText(message); }

    /**
     * 显示字符串资源
     */
    public void showTextResource(int R_string) {
        // Creates a new platform toast each time, independent of the shared toast field and its
        // custom layout.
        Toast.makeText(context, R_string, Toast.LENGTH_SHORT).show();
    }


    /**
     * 文字和图标混杂显示
     */
    public void showTextWithIcon(String message, int R_mipmap) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.toast_layout, null);
        // For this variant the layout must also hold the image id.
        ImageView imageView = (ImageView) view.findViewById(android.support.design.R.id.image);
        imageView.setImageResource(R_mipmap);
        textView = (TextView) view.findViewById(android.support.design.R.id.text);

        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            textView.setText(message);
            toast.setView(view);
            toast.show();
        } else {
            textView.setText(message);
            toast.setView(view);
            toast.show();
        }


    }


    /**
     * 文字和图标混杂显示，并且设置显示位置
     * 显示位置只在首次创建 Toast 时设置
     */
    public void showTextWithIconGravity(String message, int R_mipmap, int gravity) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.toast_layout, null);
        ImageView imageView = (ImageView) view.findViewById(android.support.design.R.id.image);

        imageView.setImageResource(R_mipmap);

        textView = (TextView) view.findViewById(android.support.design.R.id.text);

        // Gravity is applied only in this creation branch. If showText or showTextWithIcon created
        // the toast first, the gravity argument here has no effect.
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(gravity, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            textView.setText(message);
            toast.setView(view);
            toast.show();
        } else {
            textView.setText(message);
            toast.setView(view);
            toast.show();
        }

    }


}
