/*
 * Switches a StartTestFragment among its text, video and voice analysis panes, indices 0, 1 and 2,
 * when the radio selection changes.
 */
package cn.miteren.fragment;

import android.widget.RadioGroup;

import cn.miteren.cpazhuntiku.R;

class VoiceAnalysisRadioListener implements RadioGroup.OnCheckedChangeListener {
    final StartTestFragment startTestFragment;

    VoiceAnalysisRadioListener(StartTestFragment fragment) {
        startTestFragment = fragment;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.text_anay_rb:
                // Moving to text or voice pauses the player in analysisFragments[1], which must be
                // a VideoAnaynisFragment for the cast to succeed.
                startTestFragment.showAnalysisFragment(0);
                ((VideoAnaynisFragment) startTestFragment.analysisFragments[1]).pausePlayer();
                break;

            case R.id.video_anay_rb:
                startTestFragment.showAnalysisFragment(1);
                // The video is refreshed only while the fragment is visible to the user and either
                // its type contains "startExecise" or lookAll is set.
                if ((startTestFragment.visibleToUser && startTestFragment.type.contains("startExecise")) || (startTestFragment.visibleToUser && startTestFragment.lookAll)) {
                    startTestFragment.refreshVideoAnalysis();
                }
                break;
            case R.id.voice_anay_rb:
                startTestFragment.showAnalysisFragment(2);
                ((VideoAnaynisFragment) startTestFragment.analysisFragments[1]).pausePlayer();
                break;
        }
    }
}
