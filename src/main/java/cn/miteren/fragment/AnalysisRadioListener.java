/*
 * Switches a TestQuestionFragment between its text and video analysis panes when the radio
 * selection changes.
 */
package cn.miteren.fragment;

import android.widget.RadioGroup;

import cn.miteren.cpazhuntiku.R;

class AnalysisRadioListener implements RadioGroup.OnCheckedChangeListener {
    final TestQuestionFragment startTestAllFragment;

    AnalysisRadioListener(TestQuestionFragment fragment) {
        startTestAllFragment = fragment;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.text_anay_rb://选择文字解析
                // Leaving for the text pane pauses the player. analysisFragments[1] must be a
                // VideoAnaynisFragment, or the cast throws.
                startTestAllFragment.showAnalysisFragment(0);//显示文字解析界面
                ((VideoAnaynisFragment) startTestAllFragment.analysisFragments[1]).pausePlayer();
                break;

            case R.id.video_anay_rb://选择视频解析
                startTestAllFragment.showAnalysisFragment(1);//显示视频解析界面
                // The video analysis is only loaded while the fragment is userVisible, so choosing
                // this pane on an off-screen page does not load it.
                if (startTestAllFragment.userVisible) {
                    //加载视频解析
                    startTestAllFragment.loadVideoAnalysis();
                }
                break;
        }
    }
}
