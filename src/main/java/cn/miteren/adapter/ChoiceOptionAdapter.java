/*
 * Binds the options of one choice question into list rows. Each row shows a letter index and HTML
 * content. If the content holds an image, HtmlImageGetter swaps the row to an image view. The
 * chosen answer, the question type and the showAnswer flag decide how the index is drawn: as a
 * selected style, or as a right/wrong icon taken from the option's IsRight value. Text size and
 * day/night colours are read from preferences on every bind.
 */
package cn.miteren.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.bean.Options;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

import java.util.List;

public class ChoiceOptionAdapter extends BaseAdapter {

    /**
     * answer is the literal "false" when nothing is chosen. For single choice it is a decimal
     * option index. For types 2 and 3 (multiple choice) it is a string of letters such as "AC".
     */
    public ChoiceOptionAdapter(List<Options> options, String answer, boolean showAnswer, int questionType) {
        this.options = options;
        this.answer = answer;
        this.showAnswer = showAnswer;
        this.questionType = questionType;
    }

    /**
     * getView resets this to null on every bind, so the image getter hands null back to
     * Html.fromHtml.
     */
    Drawable placeholderDrawable;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getCount() {
        int result = 0;
        try {
            // A null options list throws here; the exception is caught and the adapter reports
            // zero rows.
            result = options.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Shared with HtmlImageGetter. getView assigns it before calling Html.fromHtml, so the getter
     * always changes the row being bound.
     */
    ChoiceViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        placeholderDrawable = null;
        // The text size preference defaults to 16 when it has not been set.
        float textSize = (Float) PreferenceUtils.getPreference(AppUtils.getContext(), "testSize", 16f);
        themeMode = (String) PreferenceUtils.getPreference(parent.getContext(), "changemode", "day");
        holder = null;
        if (convertView == null) {
            holder = new ChoiceOptionAdapter.ChoiceViewHolder();
            convertView = AppUtils.inflateWithTheme(R.layout.item_test_choice);
            holder.indexView = (TextView) convertView.findViewById(R.id.choice_problem);
            holder.contentView = (TextView) convertView.findViewById(R.id.choice_problem_content);
            holder.imageView = (ImageView) convertView.findViewById(R.id.choice_problem_image);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceOptionAdapter.ChoiceViewHolder) convertView.getTag();
        }
        holder.imageView.setVisibility(View.GONE);
        holder.indexView.setText("" + options.get(position).Name);
        try {//处理数字转换为拉丁文
            // Only the first character is checked. A digit name is shifted to a capital letter, so
            // "0" becomes 'A' (0 + 65) and "2" becomes 'C'. Other names are shown as they are.
            char p = options.get(position).Name.charAt(0);
            if (p >= 48 && p <= 57) {
                holder.indexView.setText("" + (char) (Integer.parseInt("" + p) + 65));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String contentStr = options.get(position).Content;

        // Recycled rows may still show the image view from an earlier option, so text is made
        // visible again before parsing.
        holder.contentView.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.GONE);
        // If the HTML contains an img tag, the getter hides this text view and shows the image
        // view instead, so that row shows only the picture.
        holder.contentView.setText(Html.fromHtml(contentStr,
                new HtmlImageGetter(this), null));

        holder.indexView.setTextSize(textSize);
        holder.contentView.setTextSize(textSize);

        if (themeMode.equals("night")) {
            holder.indexView.setTextColor(Color.parseColor("#a6a6a6"));
            holder.indexView.setBackgroundResource(R.drawable.choice_test_night_bg);
            holder.contentView.setTextColor(Color.parseColor("#a6a6a6"));
        } else {
            holder.indexView.setTextColor(Color.parseColor("#111111"));
            holder.indexView.setBackgroundResource(R.drawable.choice_test_bg);
            holder.contentView.setTextColor(Color.parseColor("#111111"));
        }

        // Multiple-choice types replace the round index background with the multi-select variant
        // that fits the current theme.
        if (questionType == 2 || questionType == 3) {
            if (themeMode.equals("night")) {
                holder.indexView.setBackgroundResource(R.drawable.choice_test_night_mul_bg);
            } else {
                holder.indexView.setBackgroundResource(R.drawable.choice_test_mul_bg);
            }
        }
        if (!answer.equals("false")) {//有已选答案时标记选项
            if (questionType == 2 || questionType == 3) {//多选
                // The option position is turned into its letter to match against answer: position
                // 1 gives 'B', which matches an answer of "AB".
                String selectStr = "" + (char) (position + 65);//把数字转化为拉丁文
                if (answer.contains(selectStr)) {
                    // When showAnswer is false, the index text is cleared so only the right or
                    // wrong icon shows. When it is true, the row only gets the selected style.
                    if (!showAnswer) {//显示对错标记
                        int isRight = options.get(position).IsRight;
                        holder.indexView.setText("");
                        if (isRight == 1) {
                            holder.indexView.setBackgroundResource(R.mipmap.choice_true);
                        } else {
                            holder.indexView.setBackgroundResource(R.mipmap.choice_false);
                        }
                    } else {//显示选中样式
                        holder.indexView.setBackgroundResource(R.drawable.check_select_bg);
                        holder.indexView.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            } else {//单选
                // Here answer has to hold a decimal index. Position 2 is highlighted when answer
                // is "2".
                if (position == Integer.parseInt("" + answer)) {
                    if (!showAnswer) {//显示对错标记
                        int isRight = options.get(position).IsRight;
                        holder.indexView.setText("");
                        if (isRight == 1) {
                            holder.indexView.setBackgroundResource(R.mipmap.choice_true);
                        } else {
                            holder.indexView.setBackgroundResource(R.mipmap.choice_false);
                        }
                    } else {//显示选中样式
                        holder.indexView.setBackgroundResource(R.drawable.choice_only_select);
                        holder.indexView.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }
        }
        return convertView;
    }

    private String answer;
    private List<Options> options;
    private boolean showAnswer;
    private int questionType;

    private String themeMode;

    /**
     * The new value only shows up on the next bind; this setter does not refresh the list.
     */
    public void setAnswer(String ans) {
        this.answer = ans;
    }


    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    /**
     * Cached views of one option row, stored in the row's tag so recycled rows skip findViewById.
     */
    public class ChoiceViewHolder {
        public TextView indexView;
        public TextView contentView;
        public ImageView imageView;
    }
}
