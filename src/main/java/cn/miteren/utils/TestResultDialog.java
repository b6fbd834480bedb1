/*
 * Shows a test result: right and wrong counts for single- and multiple-choice questions against
 * their totals, the rate as a percentage, and an image, two lines of text and a button label. The
 * image, texts and label are picked from three rate bands. The same bands pick the share text when
 * the button is tapped. The button passes that text with the supplied shareContent to
 * AppUtils.shareWithDefaults and then dismisses. Every value arrives through the constructor and
 * is rendered once in onCreate; the class has no setters.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

public class TestResultDialog extends Dialog implements
        View.OnClickListener {
    private int singleTrueCount=0;
    private ImageView closeButton;
    private ImageView resultImage;
    private Activity activity;
    private TextView singleTrueText;
    private TextView singleFalseText;
    private TextView mulTrueText;
    private TextView mulFalseText;
    private TextView scoreText;
    private Button actionButton;
    private TextView resultOneText;
    private TextView resultTwoText;
    private int singleFalseCount=0;
    private int totalSingle=0;
    private int mulTrueCount=0;
    private int mulFalseCount=0;
    private int totalMul=0;
    /**
     * Compared with the 0.6 and 0.8 thresholds in both onCreate and onClick. Shown through
     * AppUtils.formatPercent with a trailing "%".
     */
    private double rate=0;
    private String shareContent;
    /**
     * The totals are only shown as denominators, for example "7/10". Nothing checks that the right
     * and wrong counts add up to them.
     */
    public TestResultDialog(Activity activity,int singleTrueCount,int singleFalseCount,int totalSingle,int mulTrueCount,
                            int mulFalseCount,int totalMul,double rate,String shareContent) {
        super(activity, R.style.customDialog);
        this.activity=activity;
        this.singleTrueCount=singleTrueCount;
        this.singleFalseCount=singleFalseCount;
        this.totalSingle=totalSingle;
        this.mulTrueCount=mulTrueCount;
        this.mulFalseCount=mulFalseCount;
        this.totalMul=totalMul;
        this.rate=rate;
        this.shareContent=shareContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_text_result_share);
        closeButton = (ImageView) this.findViewById(R.id.dialog_img_delectprompt);
        closeButton.setOnClickListener(this);
        // The close icon is tinted with the theme's colorTheme attribute.
        closeButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.prompt_delect), R.attr.colorTheme));
        resultImage = (ImageView) this.findViewById(R.id.dialog_exe_result_img);
        scoreText = (TextView) this.findViewById(R.id.dialog_test_result_score);
        singleTrueText = (TextView) this.findViewById(R.id.dialog_single_choice_true);
        singleFalseText = (TextView) this.findViewById(R.id.dialog_single_choice_false);
        mulTrueText = (TextView) this.findViewById(R.id.dialog_mul_choice_true);
        mulFalseText = (TextView) this.findViewById(R.id.dialog_mul_choice_false);
        actionButton =(Button) this.findViewById(R.id.btn_result);
        actionButton.setOnClickListener(this);

        resultOneText =(TextView) this.findViewById(R.id.tv_result_one);
        resultTwoText =(TextView) this.findViewById(R.id.tv_result_two);

        // There are three bands: below 0.6, from 0.6 up to but not including 0.8, and everything
        // else. A rate of 0.75 lands in the middle band and 0.8 in the top one. NaN fails both
        // comparisons and also lands in the top band.
        if (rate < 0.6) {
            resultImage.setImageResource(R.mipmap.test_result_down);
            resultOneText.setText("什么，正确率这么低？");
            resultTwoText.setText("赶紧邀请好友来鞭策我吧。");
            actionButton.setText("找人鞭策");
        } else if (rate >= 0.6 && rate < 0.8) {
            resultImage.setImageResource(R.mipmap.test_result_yes);

            resultOneText.setText("好像还不错哦！");
            resultTwoText.setText("快和好友比比谁对的多");
            actionButton.setText("比一比");
        } else {
            resultImage.setImageResource(R.mipmap.great_result);
            resultOneText.setText("哇喔，正确率这么高，好厉害的样子！");
            resultTwoText.setText("赶紧去炫耀一下吧！");
            actionButton.setText("炫耀一下");
        }
        // 单选答对题数
        this.singleTrueText.setText(singleTrueCount + "/"
                + this.totalSingle);
        // 单选答错题数
        this.singleFalseText
                .setText(singleFalseCount + "/" + this.totalSingle);
        // 多选答对题数
        this.mulTrueText.setText(mulTrueCount + "/" + this.totalMul);
        // 多选答错题数
        this.mulFalseText.setText(mulFalseCount + "/" + this.totalMul);
        // 考试得分
        this.scoreText.setText(AppUtils.formatPercent(rate) + "%");

    }

    /**
     * On the first call, show() also runs onCreate, which fills in all the views. Tapping outside
     * then closes the dialog.
     */
    public void showResult() {
        show();
        setCanceledOnTouchOutside(true);
    }

    /**
     * Hides this dialog safely, and never throws an exception.
     */

    public void dismissSafely() {
        if(this==null){
            return;
        }
        try {
            dismiss();
        } catch (Exception ex) {
            // Ignore it
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_result:
                // Uses the same thresholds as onCreate, so the shared text matches the band on
                // screen. The title includes the app name from the skin string resource.
                if (rate < 0.6) {
                    AppUtils.shareWithDefaults(activity, "我正在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "刷题～考试失利啦，求监督！", "一不小心考砸了…不能气馁，继续努力！下次争取拿100！", shareContent);
                } else if (rate >= 0.6 && rate < 0.8) {
                    // The middle and top bands put the formatted rate into the share body. For
                    // example, 0.75 appears as whatever formatPercent returns, followed by "%".
                    AppUtils.shareWithDefaults(activity, "我正在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "刷题～考得还不错，快来比比谁厉害！", "我在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "模拟考试正确率达" + AppUtils.formatPercent(rate) + "%，感觉还不错，你也来试试？", shareContent);
                } else {
                    AppUtils.shareWithDefaults(activity, "我正在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "刷题～考试成绩逆天啦，求超越！", "我在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "模拟考试正确率达" + AppUtils.formatPercent(rate) + "%，就是这么傲娇，不服来战！", shareContent);
                }
                // The dialog closes after the share call, whichever band was used.
                dismissSafely();
                break;
            case R.id.dialog_img_delectprompt:
                dismissSafely();
                break;
            default:
                break;
        }
    }
}
