/*
 * Shows a mock-exam result popup that gets its counts and scores at construction and fills its
 * layout in onCreate, which Dialog runs on the first show. The correct-answer ratio picks an
 * image, two lines of text and a button label. On button click the same ratio bands choose the
 * share title and text passed to AppUtils.shareWithDefaults, and then the dialog closes.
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

import java.text.DecimalFormat;

/**
* 考试结果弹框
**/
public class ExamResultDialog extends Dialog implements View.OnClickListener{
    /**
     * correctCount and totalCount drive the accuracy bands; totalScore is only displayed.
     */
    private int correctCount=0,totalCount,totalScore;//正确题数跟总题数,总分数
    private double userScore,averageRate;//用户得分，击败考生百分比
    public int userscoretype;
    private Activity context;
    private Button examination_btn_result;
    private ImageView deleteprompt,imgTest;
    private TextView userscoretextview,loseText,totalScoreText,averageText,textaccuracy,dailytextone,dailytexttwo;//用户得分控件，击败考生百分比控件
    private double accuracy;
    private String shareText;

    /**
     * userscoretype is displayed in the average field, and shareText is passed as the last
     * argument of every share call.
     */
    public ExamResultDialog(Activity context,int totalCount, int correctCount, double userScore, int totalScore, double averageRate, int userscoretype, String shareText) {
        super(context, R.style.customDialog);
        this.context=context;
        this.totalCount=totalCount;
        this.correctCount=correctCount;
        this.totalScore=totalScore;
        this.averageRate=averageRate;
        this.userScore=userScore;
        this.shareText=shareText;
        this.userscoretype=userscoretype;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_examination_result_share);

        deleteprompt = (ImageView) findViewById(R.id.examination_img_delectprompt);//取消对话框
        deleteprompt.setOnClickListener(this);
        deleteprompt.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.prompt_delect),R.attr.colorTheme));

        imgTest = (ImageView) findViewById(R.id.examination_test_result_img);
        userscoretextview = (TextView) findViewById(R.id.examination_test_result_scores);
        totalScoreText = (TextView) findViewById(R.id.examination_total_score);
        loseText = (TextView) findViewById(R.id.examination_result_defeat);//击败考生百分比
        averageText = (TextView) findViewById(R.id.examination_result_average);
        textaccuracy = (TextView) findViewById(R.id.examination_yours_accuracy);
        dailytextone = (TextView) findViewById(R.id.examination_tv_result_one);
        dailytexttwo = (TextView) findViewById(R.id.examination_tv_result_two);
        examination_btn_result = (Button) findViewById(R.id.examination_btn_result);
        examination_btn_result.setOnClickListener(this);

        // Always shows one decimal place, e.g. a userScore of 85 prints as "85.0" and 85.26 as
        // "85.3".
        DecimalFormat df=new DecimalFormat("#####0.0");
        DebugLog.log("UserScore:"+userScore);
        userscoretextview.setText(""+df.format(userScore));
        totalScoreText.setText("总分："+"   "+totalScore);
        // averageRate is printed as given with a percent sign and is not rounded.
        loseText.setText(averageRate+"%");
        averageText.setText(""+userscoretype);
        DebugLog.log("正确率::" + correctCount*1.0/ totalCount *1.0);
        // With totalCount 0 the division yields NaN or Infinity; neither is below 0.6, so the top
        // band is chosen.
        accuracy = correctCount * 1.0 / totalCount * 1.0;
        textaccuracy.setText(AppUtils.formatPercent(correctCount * 1.0 / totalCount * 1.0)+"%");  //正确率
        // Bands are below 0.6, 0.6 up to but not including 0.8, and 0.8 or more. So 12 of 20
        // correct (0.6) falls in the middle band and 16 of 20 (0.8) in the top one.
        if (accuracy < 0.6){
            imgTest.setImageResource(R.mipmap.test_result_down);
            dailytextone.setText("什么，正确率这么低？");
            dailytexttwo.setText("赶紧邀请好友来鞭策我吧。");
            examination_btn_result.setText("找人鞭策");
        }else if (accuracy >= 0.6 && accuracy < 0.8){
            imgTest.setImageResource(R.mipmap.test_result_yes);
            dailytextone.setText("好像还不错哦！");
            dailytexttwo.setText("快和好友比比谁对的多");
            examination_btn_result.setText("比一比");
        }else{
            imgTest.setImageResource(R.mipmap.great_result);
            dailytextone.setText("哇喔，正确率这么高，好厉害的样子！");
            dailytexttwo.setText("赶紧去炫耀一下吧！");
            examination_btn_result.setText("炫耀一下");
        }
    }
    /**
     * Once shown, touches outside the dialog cancel it.
     */
    public void showDialog() {
        this.show();
        this.setCanceledOnTouchOutside(true);
    }
    /**
     * Exceptions from dismiss are swallowed, so a failing dismiss does nothing.
     */
    public void dismissDialog() {
        if (this != null){
            try{
                this.dismiss();
            }catch(Exception e){

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.examination_btn_result:
                // Recomputed with the same formula, so the share text matches the band shown on
                // screen.
                accuracy = (correctCount*1.0 / totalCount*1.0);
                if (accuracy < 0.6){
                    AppUtils.shareWithDefaults(context, "我正在"+AppUtils.getStringRes(com.lecloud.skin.R.string.app_name)+"刷题～考试失利啦，求监督！","一不小心考砸了…不能气馁，继续努力！下次争取拿100！",shareText);
                }else if (accuracy >= 0.6 && accuracy < 0.8){
                    AppUtils.shareWithDefaults(context, "我正在"+AppUtils.getStringRes(com.lecloud.skin.R.string.app_name)+"刷题～考得还不错，快来比比谁厉害！","我在"+AppUtils.getStringRes(com.lecloud.skin.R.string.app_name)+"模拟考试正确率达"+AppUtils.formatPercent(accuracy)+"%，感觉还不错，你也来试试？", shareText);
                }else{
                    AppUtils.shareWithDefaults(context, "我正在"+AppUtils.getStringRes(com.lecloud.skin.R.string.app_name)+"刷题～考试成绩逆天啦，求超越！","我在"+AppUtils.getStringRes(com.lecloud.skin.R.string.app_name)+"模拟考试正确率达"+AppUtils.formatPercent(accuracy)+"%，就是这么傲娇，不服来战！", shareText);
                }
                // The dialog closes after the share call returns.
                dismissDialog();
                break;
            case R.id.examination_img_delectprompt:
                dismissDialog();
                break;
        }
    }
}
