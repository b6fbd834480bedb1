/*
 * Static helpers that the app's screens share. They cover resources, dp/px conversion and
 * main-thread posting through the application object's context and handler, and they grade exam
 * answers and build answer-history records. They also format dates, durations and HTML text, sign
 * request parameters, open sharing boards and turn a type/action pair into the screen it starts.
 * Most methods read the application context from SysApplication, so that object must be ready
 * before they are called. The grading methods use one answer form: comma-separated option letters
 * such as "A,C" for question types 2 and 3, and a single option index for other types.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;
import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.Activity_buy_list;
import cn.miteren.activity.EveryDayExeciseActivity;
import cn.miteren.activity.GaoPinActivity;
import cn.miteren.activity.MyDindanZikaoActivity;
import cn.miteren.activity.My_Message;
import cn.miteren.activity.PPLiveVIPActivity;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.activity.TongZhi_Activity;
import cn.miteren.activity.WrongExeciseChangeActivity;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.activity.ZhentiActivity;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.Options;
import cn.miteren.bean.Questions;
import cn.miteren.bean.UpdateUserQuestionData;
import cn.miteren.bean.UpdateUserQuestionHistory;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.zhuntiku.MainActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

import com.squareup.okhttp.FormEncodingBuilder;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    private static net.tsz.afinal.FinalBitmap bitmapLoader;
    /**
     * Used by stripHtml. The lazy [\s\S]*? stops at the first closing script tag, so two script
     * blocks are removed one by one and the text between them is kept.
     */
    private static final String scriptRegex = "<script[^>]*?>[\\s\\S]*?<\\/script>";
    private static final String styleRegex = "<style[^>]*?>[\\s\\S]*?<\\/style>";
    private static final String tagRegex = "<[^>]+>";
    /**
     * Used by stripHtml. The first alternative \s* already matches any run of whitespace, spaces
     * included, so the tab, carriage return and newline alternatives never add a match of their
     * own.
     */
    private static final String whitespaceRegex = "\\s*|" + "\t|\r|\n";


    public static Context getContext(){

        return SysApplication.getAppContext();
    }

    public static int getMainThreadId(){

        return SysApplication.getMainThreadId();
    }

    public static Thread getMainThread(){
        return SysApplication.getMainThread();
    }

    public static Handler getMainHandler(){
        return SysApplication.getMainHandler();
    }

    public static String getStringRes(int resId){
        return getContext().getResources().getString(resId);
    }
    /**
     * Bounds are set to the drawable's minimum size so it can go straight into a span or a
     * compound drawable, which draw nothing until bounds are set.
     */
    public static Drawable getDrawableRes(int resId){
        Drawable d = getContext().getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }
    public static String[] getStringArrayRes(int resId){
        return getContext().getResources().getStringArray(resId);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dpToPx(double dpi){
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpi * scale + 0.5f);
    }

    /**
     * Same rounding in the other direction: 5 px at density 2 gives 2.5 + 0.5 = 3.0, so 3 dp.
     */
    public static int pxToDp(int pxVal)
    {
        float dpiVal = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxVal / dpiVal + 0.5);
    }

    /**
     * Compares against Process.myTid(), the kernel thread id, so the id that SysApplication stores
     * must be of that same kind for this test to hold.
     */
    public static boolean isMainThread()
    {
        return getMainThreadId() == Process.myTid();
    }

    public static Drawable getBoundedDrawable(int resId)
    {
        Drawable d = getDrawableRes(resId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }

    /**
     * On the main thread the runnable runs synchronously before this returns. From any other
     * thread it is only queued, so the caller cannot assume it has finished.
     */
    public static void runOnUiThread(Runnable runnable)
    {
        if(isMainThread())
        {
            runnable.run();
        }
        else
        {
            getMainHandler().post(runnable);
        }
    }

    public static ColorStateList getColorStateList2(int resId)
    {
        return getContext().getResources().getColorStateList(resId);
    }

    public static View inflateWithTheme(int id)
    {
        return LayoutInflater.from(new ContextThemeWrapper(getContext(), ThemeUtils.getThemeResId())).inflate(id, null);
    }

    public static int getDimensionPixelSize2(int resId)
    {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    public static void postDelayed2(Runnable runnable, long delay)
    {
        getMainHandler().postDelayed(runnable, delay);
    }

    /**
     * Removes only runnables queued on the shared main handler, such as those from postDelayed2 or
     * from runOnUiThread called off the main thread.
     */
    public static void removeCallbacks2(Runnable runnable)
    {
        getMainHandler().removeCallbacks(runnable);
    }

    public static int getColorRes(int id)
    {
        return getContext().getResources().getColor(id);
    }

    /**
     * Fills and returns the caller's own map. Bundle.getString yields null for a key whose value
     * is not a String, so such keys are stored with a null value.
     */
    public static Map<String, String> copyBundleToMap(Map<String, String> map, Bundle bundle)
    {
        Set<String> keys = bundle.keySet();
        for(String key : keys)
        {
            map.put(key, bundle.getString(key));
        }
        return map;
    }

    static InputStream inputStream = null;
    /**
     * Takes a fraction and returns a percentage with one decimal place: 0.1234 gives 12.34, which
     * is printed as "12.3". The 0 before the point keeps a leading zero, so 0.005 gives "0.5". A
     * null rate throws when it is unboxed.
     */
    public static String formatPercent(Double rate) {
        DecimalFormat fnum = new DecimalFormat("#####0.0");
        String rateStr = fnum.format(rate * 100.0);
        return rateStr;
    }

    /**
     * Any exception from dismiss is only logged, so a caller can call this from cleanup paths
     * without guarding it.
     */
    public static void dismissDialog(LoadingDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects letters at even positions with separators between them, as in "A,B,A". It counts
     * each letter and returns those that occur an odd number of times, in alphabetical order and
     * comma-joined: "A,B,A" gives "B", and "A,A" gives "". An empty or single-character input
     * comes back unchanged. Each even-position character must be an uppercase A to Z, because the
     * letter minus 65 is its slot in the 26-entry table.
     */
    public static String oddLetterCodes(String submitAnswer) {
        if(!submitAnswer.equals("")) {
            if(submitAnswer.length() >= 2) {
                int[] stats = new int[26];
                for(int i = 0; i < 26; i++) {
                    stats[i] = 0;
                }
                // The step of 2 skips the separators, so only the characters at indexes 0, 2, 4
                // and so on are counted.
                for(int i = 0; i < submitAnswer.length(); i+=2) {
                    stats[ (int)submitAnswer.charAt(i) - 65] += 1;
                }
                StringBuilder builder = new StringBuilder();
                for(int i = 0; i < 26; i++) {
                    if(stats[i] > 0) {
                        if(stats[i] % 2 != 0) {
                            char letter = (char)(65 + i);
                            builder.append(letter + ",");
                        }
                    }
                }
                String result = builder.toString();
                // When every letter occurs an even number of times the builder stays empty, and
                // the substring step below is skipped so it never cuts an empty string.
                if(result.equals("")) {
                    return "";
                } else {
                    result = result.substring(0, result.length() - 1);
                    return result;
                }
            }
        }
        return submitAnswer;
    }

    /**
     * How a result breakdown judges a stored answer: compareAnswer against the right option names
     * for the letter-answered types 2 and 3; any other answer is an option index, whose IsRight is
     * the result.
     */
    public static int judgeAnswer(Questions question, String answer) {
        // For types 2 and 3 the result follows compareAnswer and can be 1, 2, 0 or -1. For other
        // types it is the chosen option's IsRight flag as stored.
        return question.QuestionType == 2 || question.QuestionType == 3
                ? compareAnswer(getRightOptionNames(question), answer)
                : question.Options.get(Integer.parseInt(answer)).IsRight;
    }

    /**
     * ans1 is the reference answer and ans2 the user's answer, and ans1 must not be null. The
     * result is 1 when both are equal and non-empty, -1 when both are empty, 2 when every
     * character of ans2 appears somewhere in ans1, and 0 otherwise. With right answer "A,B,C", the
     * answer "A,C" gives 2 and "A,D" gives 0.
     */
    public static int compareAnswer(String ans1, String ans2) {

        int n = 1;

        if (!TextUtils.isEmpty(ans1) && ans1.equals(ans2)) {
            return 1;
        } else if (ans1.equals(ans2) && TextUtils.isEmpty(ans1) ) {
            return - 1;
        } else {
            // The check runs per character, commas included, so a non-empty ans1 with an empty
            // ans2 runs no iterations and returns 2.
            char[] as1 = ans2.toCharArray();
            for (int i = 0; i<as1.length; i++) {
                if (!ans1.contains(as1[i]+"")) {
                    n = 0;
                    break;
                }
            }
            if (n == 1) {
                return 2;
            } else
                return 0;
        }
    }

    /**
     * With resolveRefs set to true, an attribute that points at a color resource is followed to
     * the color value. If the theme lacks the attribute, data keeps its default of 0.
     */
    public static int getThemeColor(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.data;
    }

    /**
     * The tint color is resolved against the application context's theme, not an activity's.
     * Callers must use the returned wrapped drawable, because the tint is set on the wrapper.
     */
    public static Drawable tintDrawable(Drawable drawable, int attrId) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(getThemeColor(getContext(), attrId)));
        wrappedDrawable.setBounds(0, 0, wrappedDrawable.getMinimumWidth(), wrappedDrawable.getMinimumHeight());
        return wrappedDrawable;
    }

    /**
     * Takes a yyyyMMdd string and returns the four days before it, oldest first and
     * dash-formatted; the given day itself is left out. If the input cannot be parsed, the error
     * is only logged and d stays null, so the first setTime call then throws.
     */
    public static List<String> getLastFourDatesDashed(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        GregorianCalendar gc = new GregorianCalendar();

        Date d = null;
        try {
            d = format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> list = new ArrayList<String>();
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        // setTime resets the calendar on every pass, so each offset from -4 to -1 is applied to
        // the original day rather than adding up. Field 5 is Calendar.DATE, so month and year
        // rollover is handled by the calendar.
        for(int i = -4; i < 0; i++) {
            gc.setTime(d);
            gc.add(5, i);
            list.add(format2.format(gc.getTime()));
        }
        return list;
    }

    /**
     * Same as getLastFourDatesDashed, but the four days come back in the compact yyyyMMdd input
     * format.
     */
    public static List<String> getLastFourDates(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        GregorianCalendar gc = new GregorianCalendar();

        Date d = null;
        try {
            d = format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> list = new ArrayList<String>();
        for(int i = -4; i < 0; i++) {

            gc.setTime(d);
            gc.add(5, i);
            list.add(format.format(gc.getTime()));
        }
        return list;
    }

    static private Spanned cachedHtmlText = null;
    /**
     * HtmlImageDownloader is passed as the image getter that supplies drawables for img tags. No
     * tag handler is given, so tags that Html does not know are dropped.
     */
    public static Spanned fromHtml(String html) {

        inputStream = null;
        Spanned spanned = Html.fromHtml(html, new HtmlImageDownloader(), null);
        return spanned;
    }

    /**
     * Maps a flat position across all paper rules to a question. Within each rule, the questions
     * grouped under materials come first, then the rule's plain questions. For example, one
     * material holding 2 questions followed by 3 plain questions puts position 3 at the second
     * plain question. A material question also gets that material's text copied into its Material
     * field. A position past the last question returns null.
     */
    public static Questions findQuestionAt(GetPaperRuleQuestionsInfo info, int position) {
        Questions ques = null;
        List<GetPaperRuleQuestionsInfo.Data.PaperRuleQuestions> data = info.Data.PaperRuleQuestions;
        int count = 0;
        boolean fid = false;
        for(int i = 0;i < data.size();i++ ) {
            // A match found inside the materials breaks out of all three loops. The fid checks
            // below carry that break up through the rule loop.
            if(data.get(i).Materials != null && data.get(i).Materials.size() > 0) {
                for(int j = 0;j < data.get(i).Materials.size(); j++) {
                    for(int k = 0;k < data.get(i).Materials.get(j).Questions.size();k++) {
                        if(count == position) {
                            fid = true;
                            ques = data.get(i).Materials.get(j).Questions.get(k);
                            ques.Material = data.get(i).Materials.get(j).Material.Content + "";
                            break;
                        }
                        count++;
                    }
                    if(fid) {
                        break;
                    }
                }
                if(fid) {
                    break;
                }
            }

            // When the position lies within this rule's plain questions the block is scanned;
            // otherwise its whole size is added at once. A rule's Questions list must be non-null
            // even when it also has materials.
            if(count + data.get(i).Questions.size() >= position) {
                for(int j = 0; j < data.get(i).Questions.size(); j++) {
                    if(count == position) {
                        fid = true;
                        ques= data.get(i).Questions.get(j);
                        break;
                    }
                    count++;
                }
                if(fid) {
                    break;
                }
            } else {
                count += data.get(i).Questions.size();
            }
        }
        return ques;
    }
    /**
     * Joins the names of the options whose IsRight is 1, in option order, with commas, for example
     * "A,C". The result is "" when no option is marked right. This matches the letter form that
     * compareAnswer receives as the user's answer.
     */
    public static String getRightOptionNames(Questions questions) {
        String answer = "";
        for(int i = 0;i < questions.Options.size();i++) {
            if(questions.Options.get(i).IsRight == 1) {
                if(answer.equals("")) {
                    answer += questions.Options.get(i).Name;
                } else {
                    answer += "," + questions.Options.get(i).Name;
                }
            }
        }
        return answer;
    }

    /**
     * The map is wrapped in a StringMapHolder because Bundle has no put method for a Map, and
     * putSerializable needs a Serializable value. The receiver must read it back with
     * getSerializable("map").
     */
    public static Bundle mapToBundle(Map<String,String> mapData) {
        StringMapHolder holder = new StringMapHolder();
        holder.setMap(mapData);
        Bundle b = new Bundle();
        b.putSerializable("map", holder);
        return b;
    }

    /**
     * Copies the question's subject, exam and creation fields into a new history record, along
     * with the given user, source and paper history id. It then fills in correctness and the
     * chosen options.
     */
    public static UpdateUserQuestionHistory buildHistory(Questions q, String answer, String username, int source,String paperHistoryId) {

        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        UpdateUserQuestionHistory updateuqh = new UpdateUserQuestionHistory(new UpdateUserQuestionData());
        updateuqh.Data.Username = username + "";
        updateuqh.Data.SubjectID = q.SubjectID;

        updateuqh.Data.ExamID = q.ExamID;
        updateuqh.Data.CreateTime = q.CreateTime;
        updateuqh.Data.Source = source + "";

        updateuqh.Data.QuestionID = q.ID;
        updateuqh.Data.PaperHistoryID = paperHistoryId;
        Options op = null;
        // Type 2 and 3 answers are comma-separated letters. Any other type is a single option index
        // parsed as an integer.
        if(q.QuestionType == 2 || q.QuestionType == 3) {
            String userOptionId = "";
            // Only an exact match (1) records the answer as right. A partial match (2) and the
            // both-empty case (-1) are both stored as 0.
            if(AppUtils.compareAnswer(getRightOptionNames(q), answer) == 1) {
                updateuqh.Data.IsRight = 1;
            } else {
                updateuqh.Data.IsRight = 0;
            }

            updateuqh.Data.UserOptionsName = answer;
            // Each comma-separated part maps to an option by its first letter minus 65, so "A,C"
            // selects options 0 and 2 and stores their IDs comma-joined. The options must be in
            // letter order, and the answer must not be empty, or charAt(0) fails on the single
            // empty part.
            String[] multiAnswers = answer.split(",");
            for(int i = 0; i < multiAnswers.length; i++) {
                char ch = multiAnswers[i].charAt(0);
                int index = ch - 65;
                if(userOptionId.equals("")) {
                    userOptionId += q.Options.get(index).ID;
                } else {
                    userOptionId += "," + q.Options.get(index).ID;
                }
            }
            updateuqh.Data.UserOptionsID = userOptionId;
        } else {

            // Here the answer is an option index string, so "2" picks the third option and its
            // IsRight, Name and ID are copied unchanged.
            op = q.Options.get(Integer.parseInt(answer));
            int isRight = op.IsRight;
            updateuqh.Data.IsRight = isRight;
            updateuqh.Data.UserOptionsName = op.Name;
            updateuqh.Data.UserOptionsID = op.ID;
        }
        return updateuqh;
    }
    /**
     * Same record as buildHistory, built from an exercise item. The source is fixed at "0" and no
     * paper history id is set.
     */
    public static UpdateUserQuestionHistory buildExerciseHistory(GetExeciseAllTest.Data q, String answer, String username,String paperHistoryId) {

        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        UpdateUserQuestionHistory updateuqh = new UpdateUserQuestionHistory(new UpdateUserQuestionData());
        updateuqh.Data.Username = username + "";
        updateuqh.Data.SubjectID = q.SubjectID;

        updateuqh.Data.ExamID = q.ExamID;
        updateuqh.Data.CreateTime = q.CreateTime;
        updateuqh.Data.Source = 0 + "";

        updateuqh.Data.QuestionID = q.ID;
        Options op = null;
        if(q.QuestionType == 2 || q.QuestionType == 3) {
            String userOptionId = "";
            // Compares against the item's own Answers string rather than one built from the
            // options, so that string must use the same comma-separated letter form as the user's
            // answer.
            if(AppUtils.compareAnswer(q.Answers, answer) == 1) {
                updateuqh.Data.IsRight = 1;
            } else {
                updateuqh.Data.IsRight = 0;
            }

            updateuqh.Data.UserOptionsName = answer;
            String[] multiAnswers = answer.split(",");
            for(int i = 0; i < multiAnswers.length; i++) {
                char ch = multiAnswers[i].charAt(0);
                int index = ch - 65;
                if(userOptionId.equals("")) {
                    userOptionId += q.Options.get(index).ID;
                } else {
                    userOptionId += "," + q.Options.get(index).ID;
                }
            }
            updateuqh.Data.UserOptionsID = userOptionId;

        } else {
            op = q.Options.get(Integer.parseInt(answer));
            int isRight = op.IsRight;
            updateuqh.Data.IsRight = isRight;
            updateuqh.Data.UserOptionsName = op.Name;
            updateuqh.Data.UserOptionsID = op.ID;
        }

        return updateuqh;
    }

    /**
     * Map keys are flat question positions as strings, counted across rules in order. Only each
     * rule's plain Questions list is counted, because lastIndex grows by Questions.size();
     * material questions are not numbered. Rules whose titles match neither case still advance
     * lastIndex but add no score.
     */
    public static double calculateScore(GetPaperRuleQuestionsInfo questionsInfo, Map<String, String> map) {
        double score = 0;
        int lastIndex = 0;
        for(int i = 0; i < questionsInfo.Data.PaperRuleQuestions.size(); i++) {
            String prType = questionsInfo.Data.PaperRuleQuestions.get(i).PaperRule.Title;
            int size = questionsInfo.Data.PaperRuleQuestions.get(i).Questions.size();
            // Each question in a rule gets an equal share of the rule's total: 20 points over 10
            // questions gives 2 each. A total of 0 or less falls back to 1 point per question.
            double scoreEach = questionsInfo.Data.PaperRuleQuestions.get(i).PaperRule.TotalScore *1.0 / size;
            if(scoreEach <= 0) {
                scoreEach = 1;
            }
            // For these rules the stored answer is an option index, and it scores only when that
            // option's IsRight is 1.
            if(prType.contains("单项")) {
                List<Questions> querstions = questionsInfo.Data.PaperRuleQuestions.get(i).Questions;
                for(int j = 0; j < questionsInfo.Data.PaperRuleQuestions.get(i).Questions.size(); j++) {
                    if(map.containsKey((lastIndex + j) + ""))
                        if(questionsInfo.Data.PaperRuleQuestions.get(i).Questions.get(j).Options.get(Integer.parseInt(map.get((lastIndex + j) + ""))).IsRight == 1) {
                            score+=scoreEach;
                        }
                }

            } else if(prType.contains("多项")) {
                // For these rules an exact match earns the full share, while a partial match
                // (compareAnswer 2) earns a fixed 0.5 whatever the share. So 3 exact and 1 partial
                // at 2 points each gives 6.5.
                List<Questions> querstions = questionsInfo.Data.PaperRuleQuestions.get(i).Questions;
                for(int j = 0; j < questionsInfo.Data.PaperRuleQuestions.get(i).Questions.size(); j++) {
                    if(map.containsKey(lastIndex + j + "")) {
                        int tmp = compareAnswer(getRightOptionNames(questionsInfo.Data.PaperRuleQuestions.get(i).Questions.get(j)), map.get((lastIndex + j) + ""));
                        if(tmp == 1 || tmp == 2) {
                            if(tmp == 1)
                                score += scoreEach;
                            else {
                                score += 0.5;
                            }
                        }
                    }
                }

            }
            // Advancing after every rule keeps the positions in the next rule aligned with the
            // keys the map uses.
            lastIndex += questionsInfo.Data.PaperRuleQuestions.get(i).Questions.size();
        }
        return score;
    }

    /**
     * Returns null when the package lookup fails; the exception is only logged.
     */
    public static PackageInfo getPackageInfo2() {

        PackageManager pm = getContext().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    //简单验证手机号（一般为验证电话号码）
    public static boolean isPhoneNumber(String phoneNumber) {
        // matches() needs the whole string to fit, so the input must be exactly eleven characters:
        // a 1 followed by ten digits, with no spaces or prefix.
        String regex = "1[0-9]{10}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }
    /**
     * The timestamp has minute precision in the device's default time zone, so the key changes
     * once a minute and depends on the device clock.
     */
    public static String getSignKey() {

        String timeString = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        return Md5Utils.md5(("YOUR_EXTERNAL_KEY" + timeString).getBytes());
    }


    /**
     * Returns the builder rather than a built body, so the caller can add more fields before
     * calling build().
     */
    public static FormEncodingBuilder buildListParams(String pid) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        // key = md5(externalkey + yyyyMMddHHmm)
        params.add("t","list");
        params.add("pid",pid);
        params.add("key", getSignKey());
        return params;
    }

    public static String formatNow(String format) {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d);
    }

    /**
     * Takes the text between the first "(" and the first ")" as epoch milliseconds, so
     * "/Date(86400000)/" gives a time one day after the epoch. Anything other than plain digits
     * between the brackets, such as a zone suffix, makes parseLong throw.
     */
    public static String formatTimestamp(String value,String format) {
        String timestamp = value.substring(value.indexOf("(") + 1, value.indexOf(")"));
        Date d = new Date(Long.parseLong(timestamp));
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d);
    }
    /**
     * The inflater is cloned onto the application context wrapped in ThemeUtils' theme, so the
     * views take that theme rather than the activity's. With a null root, the top element's layout
     * parameters are not applied.
     */
    public static View inflateInContext(Activity activity, LayoutInflater inflater, int resId) {
        return inflater.cloneInContext(new ContextThemeWrapper(activity.getApplicationContext(), ThemeUtils.getThemeResId()))
                .inflate(resId, null);
    }

    public static LayoutInflater cloneInflater(Activity activity, LayoutInflater inflater) {
        return inflater.cloneInContext(new ContextThemeWrapper(activity.getApplicationContext(), ThemeUtils.getThemeResId()));
    }

    public static String getExternalStoragePath() {
        // 判断是否有SD卡
        final String state = Environment.getExternalStorageState();
        // The directory is looked up even when storage is not mounted, but it is returned only
        // when the state is MEDIA_MOUNTED; otherwise callers get null and must check for it.
        final File external = Environment.getExternalStorageDirectory();
        return Environment.MEDIA_MOUNTED.equals(state) ? external.getPath() : null;
    }

    /**
     * Returns true when the path exists or is created with all its parents, and false when mkdirs
     * fails.
     */
    public static boolean ensureDirectory(String dir) {

        File f = new File(dir);
        return f.exists() || f.mkdirs();
    }

    /**
     * 135 minutes gives 2 hours and 15 minutes, printed without zero padding as "2时15分".
     */
    public static String formatMinutesHours(int minutes){
        int hours = minutes / 60;
        minutes = minutes - hours * 60;
        return ""+hours+"时"+minutes+"分";
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by truncating division. 3723000 ms is
     * 3723 s, which prints as "01:02:03". Hours are not capped at 24, and leftover milliseconds
     * are dropped, so 1999 ms shows one second.
     */
    public static String formatDuration(long durationRemaining) {
        String duration;
        long duration1 = 0L;
        long duration2 = 0L;
        long duration3 = 0L;
        long temp_1 = durationRemaining / 1000;
        long temp_2 = temp_1 / 60;
        duration3 = temp_1 % 60;
        duration2 = temp_2 % 60;
        duration1 = temp_2 / 60;
        duration = String.format("%02d:%02d:%02d", duration1, duration2, duration3);
        return duration;
    }

    /**
     * Opens the Umeng share board limited to the four listed SHARE_MEDIA targets, with the app
     * icon as the image. Results are reported through a ShareToastListener.
     */
    public static void shareWithDefaults(Activity activity, String title, String desc, String url) {
        com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(activity, R.mipmap.ic_launcher);
        com.umeng.socialize.bean.SHARE_MEDIA[] displayList = new com.umeng.socialize.bean.SHARE_MEDIA[]{
                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                com.umeng.socialize.bean.SHARE_MEDIA.QQ, com.umeng.socialize.bean.SHARE_MEDIA.QZONE};
        ShareToastListener listener = new ShareToastListener();
        new ShareAction(activity).setDisplayList(displayList)
                .withText(desc)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .setListenerList(listener)
                .open();
    }

    /**
     * Same board and content as shareWithDefaults, but results go to the caller's listener.
     */
    public static void shareWithListener(Activity activity, String title, String desc, String url, UMShareListener listener) {
        com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(activity, R.mipmap.ic_launcher);
        com.umeng.socialize.bean.SHARE_MEDIA[] displayList = new com.umeng.socialize.bean.SHARE_MEDIA[]{
                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                com.umeng.socialize.bean.SHARE_MEDIA.QQ, com.umeng.socialize.bean.SHARE_MEDIA.QZONE};
        new ShareAction(activity).setDisplayList(displayList)
                .withText(desc)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .setListenerList(listener)
                .open();
    }

    /**
     * The view's window token picks the window whose keyboard is hidden. A view that is not
     * attached has no token, and nothing is hidden.
     */
    public static void hideKeyboard(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Builds a new list on every call in a fixed order, so callers may change the returned list
     * without affecting later calls.
     */
    public static List<String> getEmojiTags(List<String> tags){
        List<String> filters = new ArrayList<String>();
        filters.add("[礼物]");
        filters.add("[愤怒]");
        filters.add("[鄙视]");
        filters.add("[伤心]");
        filters.add("[再见]");
        filters.add("[高兴]");
        filters.add("[流汗]");
        filters.add("[无聊]");
        filters.add("[疑问]");
        filters.add("[你好]");
        filters.add("[反对]");
        filters.add("[赞同]");
        filters.add("[鼓掌]");
        filters.add("[太快了]");
        filters.add("[太慢了]");
        filters.add("[值得思考]");
        filters.add("[凋谢]");
        filters.add("[鲜花]");
        return filters;
    }

    /**
     * Returns -10000 when the text is not a JSON object or has no "State" that getInt can read.
     * getInt also accepts a numeric string.
     */
    public static int getJsonState(String json){

        int state = -10000;
        try {
            JSONObject obj = new JSONObject(json);
            state = obj.getInt("State");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * The value is formatted as a Date with "mm:ss", so whole hours drop out: 3725000 ms prints as
     * "02:05".
     */
    public static String formatMinuteSecond(long timeStamp){
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        long timestamp = 0L + timeStamp;
        Date d = new Date(timestamp);
        String date = sdf.format(d);
        return date;
    }

    public static String getCurrentDateTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date();
        String date = sdf.format(d);
        return date;
    }

    /**
     * type picks an area of the app and typeAction a screen within it, and an empty value in
     * either opens the main screen. liveSsoid and typeLink are reused as different extras
     * depending on the branch. Any combination that no branch matches leaves intent null, and
     * nothing is started.
     */
    public static void startByType(Context context,String liveSsoid,String type,String typeAction,String typeLink,String productId,boolean isNew){
        Intent intent = null;
        String username = (String)PreferenceUtils.getPreference(getContext(), "username", "");
        DebugLog.log("startType type:" + type + ";typeAction:" + typeAction);
        // The stored username defaults to "", which is what the "{username}" placeholder and the
        // login check below receive when no user is stored.
        if (TextUtils.isEmpty(type)||TextUtils.isEmpty(typeAction)){
            intent = new Intent(getContext(), MainActivity.class);
        }else {
            if (type.equals("0")){//网页链接
                if (typeAction.equals("1")){
                    String link = typeLink.replace("{username}", username);
                    // These links are started at once as a VIEW intent with NEW_TASK, whatever
                    // isNew says. intent stays null, so the final start step does nothing.
                    if (link.startsWith("mqqwpa")){
                        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(link));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }else{
                        intent = new Intent(getContext(), Activity_WebView.class);
                        intent.putExtra("url", link);
                    }
                }
            }else if (type.equals("1")){//用户中心
                if (typeAction.equals("0")) {
                    intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("page",0);
                }else if (typeAction.equals("1")) {
                    intent = new Intent(getContext(), TongZhi_Activity.class);
                }else if (typeAction.equals("2")) {
                    intent = new Intent(getContext(), My_Message.class);
                }else if (typeAction.equals("3")) {
                    intent = new Intent(getContext(), Activity_buy_list.class);
                }else if (typeAction.equals("4")) {
                    intent = new Intent(getContext(), MyDindanZikaoActivity.class);
                    intent.putExtra("type",1);
                }
            }else if (type.equals("2")){//刷题界面
                if (typeAction.equals("0")){
                    intent = new Intent(getContext(), EveryDayExeciseActivity.class);
                }else if (typeAction.equals("1")){
                    intent = new Intent(getContext(), TestPointActivity.class);
                }else if (typeAction.equals("2")) {
                    intent = new Intent(getContext(), ZhentiActivity.class).putExtra("type", "历年真题");
                }else if (typeAction.equals("3")) {
                    intent = new Intent(getContext(), ZhentiActivity.class).putExtra("type", "模拟考试");
                }else if (typeAction.equals("4")) {
                    intent = new Intent(getContext(), GaoPinActivity.class);
                }else if (typeAction.equals("5")) {
                    // An empty stored username sends the user to the login screen instead.
                    if (!TextUtils.isEmpty(username)) {
                        intent = new Intent(getContext(), WrongExeciseChangeActivity.class);
                    }else{
                        intent = new Intent(context, Activity_Login.class);
                    }
                }else if (typeAction.equals("6")){
                    intent = new Intent(getContext(), ZhentiActivity.class);
                    intent.putExtra("TagID", liveSsoid);
                    intent.putExtra("type", typeLink);
                }else if (typeAction.equals("7")){
                    intent = new Intent(getContext(), TestPointActivity.class);
                    intent.putExtra("TagID", liveSsoid);
                    intent.putExtra("mode",typeLink);
                }
            }else if (type.equals("3")){//直播
                if (typeAction.equals("0")){
                    intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("page", 2);
                }else if (typeAction.equals("1")){
                    intent = new Intent(getContext(), PPLiveVIPActivity.class);
                }else if (typeAction.equals("2")){

                }else if (typeAction.equals("3")) {
                    DebugLog.log("UIUtils liveID:" + liveSsoid);
                    intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("page", 2);
                    intent.putExtra("liveID", liveSsoid);
                    intent.putExtra("productID", productId);
                }else if (typeAction.equals("4")){

                }else if (typeAction.equals("5")){

                }
            }else if (type.equals("4")){//书籍讲义
                if (typeAction.equals("0")){
                    intent = new Intent(getContext(), ZhangJieDetailActivity.class);
                    intent.putExtra("id", liveSsoid);
                }
            }else if (type.equals("5")){//录播
                if (typeAction.equals("0")){
                    intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("page", 1);
                }else if (typeAction.equals("1")){
                    intent = new Intent(getContext(), RecordPlayActivity.class);
                    intent.putExtra("ProductsId", productId);
                    intent.putExtra("Id", liveSsoid);
                }
            }
        }
        // Intents are built on the application context but started from the given context. isNew
        // adds NEW_TASK, which Android requires when that context is not an Activity.
        if (intent!=null){
            if (isNew) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName += context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * fit() scales the image to the ImageView's size, so Picasso waits until the view has been
     * measured before loading.
     */
    public static void loadImage(ImageView imageView,String url){
        com.squareup.picasso.Picasso.with(getContext()).load(url).fit().into(imageView);
    }

    public static void loadImageWithError(ImageView imageView,String url,int erroRes){
        com.squareup.picasso.Picasso.with(getContext()).load(url).fit().error(erroRes).into(imageView);
    }

    public static void setRefreshTime(PullToRefreshBase<ListView> lv) {

        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String label = simpleDateFormat.format(new Date());

        lv.setLastUpdatedLabel(label);

    }

    /**
     * Same minute-stamped hash as getSignKey, with the caller's prefix in place of the fixed one;
     * the result is also written to the debug log.
     */
    public static String md5WithTime(String jiaMi){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String currentTime = sdf.format(new Date());
        String sign = Md5Utils.md5((jiaMi + currentTime).getBytes());
        DebugLog.log("MD5加密:" + sign);
        return sign;
    }

    /**
     * Uses the stored login token as the prefix. When none is stored the prefix is "", so the sign
     * depends only on the current minute.
     */
    public static String getTokenSign(){
        String loginToken = (String)PreferenceUtils.getPreference(getContext(), "loginToken", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String currentTime = sdf.format(new Date());
        String sign = Md5Utils.md5((loginToken + currentTime).getBytes());
        DebugLog.log("MD5加密:" + sign);
        return sign;
    }

    /**
     * Returns the names of the most-selected options, joined by spaces, where only options with
     * IsRight other than 1 can raise the highest count. Right options join only when they tie the
     * count reached so far. With counts A=3 (right), B=5 and C=5, the result is "B C". Options
     * with counts below 1 never qualify, so the result is null when all counts are 0.
     */
    public static String getTopOption(List<Options> options){
        String topOption = null;
        int top = 1;
        for (int i=0;i<options.size();i++){
            Options option = options.get(i);
            // Runs before the raise check, so an option that raises the count is not appended
            // twice; a later option with the same count is appended.
            if (option.SelectCount==top){
                if (!TextUtils.isEmpty(topOption)){
                    topOption+=" "+ option.Name;
                }else {
                    topOption = option.Name;
                }
            }
            // Raising the count replaces the whole result with this option's name, dropping names
            // collected at the lower count.
            if (option.IsRight!=1){
                if (option.SelectCount>top){
                    top = option.SelectCount;
                    topOption = option.Name;
                }
            }
        }
        return topOption;
    }

    /**
     * Builds a new Bundle each time, with the two ids under "uuid" and "vuid" and the other
     * entries fixed.
     */
    public static Bundle buildPlayBundle(String mp4UUID,String mp4VID){
        Bundle bundle = new Bundle();
        bundle.putInt("playMode", 10000);
        bundle.putString("uuid", mp4UUID);
        bundle.putString("vuid", mp4VID);
        bundle.putString("checkCode", "");
        bundle.putString("payname", "0");
        bundle.putString("userkey", "YOUR_USER_KEY");
        bundle.putString("businessline", "101");
        return bundle;
    }

    public static Bundle buildActionBundle(String actionId){
        Bundle bundle = new Bundle();
        bundle.putInt("playMode", 10002);
        bundle.putString("actionId", actionId);
        bundle.putBoolean("usehls", false);
        return bundle;
    }

    /**
     * Formats epoch milliseconds with the given pattern in the default time zone and locale.
     */
    public static String formatTime(long timeStamp,String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d = new Date(timeStamp);
        String date = sdf.format(d);
        return date;
    }

    public static String getFixedGuid() {
        if("1".equals("2"))
            return "YOUR_FIXED_GUID";
        else
            return "YOUR_FIXED_GUID";
    }
    public static String getSignValue(){
        if("1".equals("2"))
            return (String)PreferenceUtils.getPreference(getContext(),
                    "totalSign", "");
        else
            return (String)PreferenceUtils.getPreference(getContext(),
                    "sign", "");
    }
    public static String getUsername() {
        return (String)PreferenceUtils.getPreference(getContext(),
                "username","");
    }

    public static int getScreenWidth(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getWidth();
    }

    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * 处理html标签
     */
    public static String stripHtml(String value){
        // 过滤script标签
        Pattern p_script = Pattern.compile(scriptRegex,Pattern.CASE_INSENSITIVE);
        // Script and style elements are removed whole, contents included, before the general tag
        // pass. If they were not, their code would be left behind as text once their tags were
        // stripped.
        Matcher m_script = p_script.matcher(value);
        value = m_script.replaceAll("");
        // 过滤style标签
        Pattern p_style = Pattern.compile(styleRegex,Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(value);
        value = m_style.replaceAll("");
        //过滤html标签
        Pattern p_html = Pattern.compile(tagRegex,Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(value);
        value = m_html.replaceAll("");
        //过滤空格回车标签
        Pattern p_space = Pattern.compile(whitespaceRegex, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(value);
        // Every whitespace character is removed, spaces between words included, so "a <b>b</b>"
        // ends as "ab".
        value = m_space.replaceAll("");
        // Only &nbsp; is removed; other entities such as &amp; are left as literal text.
        value = value.replaceAll("&nbsp;","");
        return value.trim();//返回文本字符串
    }

}
