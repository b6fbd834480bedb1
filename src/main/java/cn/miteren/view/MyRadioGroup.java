package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio group whose RadioButtons may sit inside child layouts. Every RadioButton added anywhere
 * below it belongs to the group: when one becomes checked, the others are unchecked and the
 * listener gets the checked button's id.
 */
public class MyRadioGroup extends LinearLayout {

    private final List<RadioButton> buttons = new ArrayList<>();
    private final CheckedStateTracker checkedStateTracker = new CheckedStateTracker();
    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean protectFromCheckedChange;

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        collectButtons(child);
    }

    private void collectButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            buttons.add(button);
            button.setOnCheckedChangeListener(checkedStateTracker);
            if (button.isChecked()) {
                checkedStateTracker.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectButtons(group.getChildAt(i));
            }
        }
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            protectFromCheckedChange = true;
            for (RadioButton button : buttons) {
                if (button != buttonView) {
                    button.setChecked(false);
                }
            }
            protectFromCheckedChange = false;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
