/*
 * Keeps the amount field in money form as the user types. It allows at most two digits after the
 * point, turns a leading "." into "0.", and requires a leading 0 to be followed by ".". Every
 * rewrite goes through moneyInput.setText, which runs this watcher again on the new text.
 */
package cn.miteren.activity;

import android.text.Editable;
import android.text.TextWatcher;

class XuebiTextWatcher implements TextWatcher {
    private final XuebiRechargerActivity activity;

    XuebiTextWatcher(XuebiRechargerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //删除“.”后面超过2位后的数据
        if (s.toString().contains(".")) {
            // Example: "12.345" has length 6 and its point at index 2, so 6 - 1 - 2 = 3 digits
            // follow the point. The text is cut to 2 + 3 = 5 characters, giving "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                activity.moneyInput.setText(s);
                activity.moneyInput.setSelection(s.length());
            }
        }
        //如果"."在起始位置,则起始位置自动补0
        if (s.toString().trim().substring(0).equals(".")) {
            // This matches only when the whole trimmed text is "", because substring(0) is the
            // entire string. The text becomes "0." and the cursor is placed after the point.
            s = "0" + s;
            activity.moneyInput.setText(s);
            activity.moneyInput.setSelection(2);
        }

        //如果起始位置为0,且第二位跟的不是".",则无法后续输入
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // Example: "05" is cut back to "0" with the cursor at 1, while "0.5" passes unchanged.
            if (!s.toString().substring(1, 2).equals(".")) {
                activity.moneyInput.setText(s.subSequence(0, 1));
                activity.moneyInput.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
