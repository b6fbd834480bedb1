/*
 * Wraps the views of a shared title bar layout and exposes them through small helpers. The views
 * are found either inside a given view or in an activity's content. Each getter for an action view
 * also makes that view visible, so fetching a view to attach a listener is enough to show it.
 */
package cn.miteren.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

public class TitleBar {
    private TextView titleText;
    private ImageView backImage;
    private TextView rightText;
    private TextView rightTopText;
    private ImageView rightImage;
    public FrameLayout rootLayout;
    private ImageView rightLeftImage;

    /**
     * Searches inside the given view, as used for fragments and inflated layouts.
     */
    public TitleBar(View view) {
        rootLayout=(FrameLayout)view.findViewById(R.id.titlebar_rootview_fl);
        titleText=(TextView)view.findViewById(R.id.textview_title_bar);
        backImage=(ImageView)view.findViewById(R.id.imageview_title_back);
        rightText=(TextView)view.findViewById(R.id.textview_title_right);
        rightTopText=(TextView)view.findViewById(R.id.tv_title_right_top);
        rightImage=(ImageView)view.findViewById(R.id.imageView_title_right);
        rightLeftImage = (ImageView)view.findViewById(R.id.imageview_title_right_left);
    }
    /**
     * Does the same lookups on the activity, so its content must already be set or every field
     * comes back null.
     */
    public TitleBar(Activity activity) {
        rootLayout=(FrameLayout)activity.findViewById(R.id.titlebar_rootview_fl);
        titleText=(TextView)activity.findViewById(R.id.textview_title_bar);
        backImage=(ImageView)activity.findViewById(R.id.imageview_title_back);
        rightText=(TextView)activity.findViewById(R.id.textview_title_right);
        rightTopText=(TextView)activity.findViewById(R.id.tv_title_right_top);
        rightImage=(ImageView)activity.findViewById(R.id.imageView_title_right);
        rightLeftImage = (ImageView)activity.findViewById(R.id.imageview_title_right_left);
    }
    public void setTitle(String title){
        titleText.setText(title);
    }

    /**
     * Returns the label without changing its visibility, unlike the action getters.
     */
    public TextView getTitle() {
        return titleText;
    }


    public ImageView getBackImage() {
        backImage.setVisibility(View.VISIBLE);
        return backImage;
    }

    public ImageView getRightImage() {
        rightImage.setVisibility(View.VISIBLE);
        return rightImage;
    }

    public ImageView getRightLeftImage() {
        rightLeftImage.setVisibility(View.VISIBLE);
        return rightLeftImage;
    }

    public TextView getRightText() {
        rightText.setVisibility(View.VISIBLE);
        return rightText;
    }

    public TextView getRightTopText() {
        rightTopText.setVisibility(View.VISIBLE);
        return rightTopText;
    }

    public void setRightText(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    /**
     * Applies value to the back icon, right icon, right text and right top text; the right-left
     * icon and the title keep their current visibility.
     */
    public void setActionsVisibility(int value) {
        backImage.setVisibility(value);
        rightImage.setVisibility(value);
        rightTopText.setVisibility(value);
        rightText.setVisibility(value);
    }
    /**
     * Only code 0 sets a background, the launcher icon. Any other code just makes the right icon
     * visible with whatever background it already has.
     */
    public void setRightImageIcon(int icon) {
        rightImage.setVisibility(View.VISIBLE);
        switch (icon) {
            case 0:
                rightImage.setBackgroundResource(R.mipmap.ic_launcher);
                break;
        }
    }
}
