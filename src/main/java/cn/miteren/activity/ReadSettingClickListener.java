/*
 * Applies a choice from the reading-settings popup to the speech synthesizer: type 0 picks a
 * voice, 1 a speed and 2 a volume, each from its own option table held by the activity.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.interf.OnLiveRecyclerViewItemClickListener;

class ReadSettingClickListener implements OnLiveRecyclerViewItemClickListener {
    final SelfReadContentActivity activity;

    ReadSettingClickListener(SelfReadContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLiveItemClick(View view, Object data, int type) {

        // data carries the clicked row index as an Integer.
        int index = (Integer) data;
        // A missing sectionData or an index outside the table is caught here and only printed.
        try {
        if (type == 0) {//发音人
            // The last row of each table closes the popup instead of applying a value.
            if (index == activity.voiceOptions.length - 1) {
                activity.dismissPopup(activity.listPopup);
            } else {
                // Column 1 of the chosen row is the value handed to the synthesizer, and the
                // section text is spoken again so the new setting is heard at once.
                activity.speechSynthesizer.setParameter("voice_name", activity.voiceOptions[index][1]);
                activity.speakText(activity.sectionData.Content + "");
            }
        } else if (type == 1) {//语速
            if (index == activity.speedOptions.length - 1) {
                activity.dismissPopup(activity.listPopup);
            } else {
                activity.speechSynthesizer.setParameter("speed", activity.speedOptions[index][1]);
                activity.speakText(activity.sectionData.Content + "");
            }
        } else if (type == 2) {//音量
            if (index == activity.volumeOptions.length - 1) {
                activity.dismissPopup(activity.listPopup);
            } else {
                activity.speechSynthesizer.setParameter("volume", activity.volumeOptions[index][1]);
                activity.speakText(activity.sectionData.Content + "");
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
