/*
 * Sets the activity's type to the number held in typeValues for whichever of the four suggestion
 * radio buttons is checked, pairing radios 1 to 4 with entries 0 to 3.
 */
package cn.miteren.activity;

import android.widget.RadioGroup;

import cn.miteren.cpazhuntiku.R;

/**
 * 问题类型change监听
 */
 class SuggestionRadioListener implements RadioGroup.OnCheckedChangeListener {

    SuggestionRadioListener(Activity_Suggestion suggestion) {
        super();
        this.activity = suggestion;
    }

    final Activity_Suggestion activity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // typeValues must already be filled by the question-type reply; any other checked id
        // leaves type unchanged.
        switch (checkedId) {
            case R.id.suggestion_radio1:
                activity.type = Integer.parseInt(activity.typeValues[0]);
                break;
            case R.id.suggestion_radio2:
                activity.type = Integer.parseInt(activity.typeValues[1]);
                break;
            case R.id.suggestion_radio3:
                activity.type = Integer.parseInt(activity.typeValues[2]);
                break;
            case R.id.suggestion_radio4:
                activity.type = Integer.parseInt(activity.typeValues[3]);
                break;
            default:
                break;
        }
    }
}
