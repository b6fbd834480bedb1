/*
 * Html.TagHandler that layers a clickable span over each img in parsed HTML. A click opens a
 * full-screen popup showing the image, loaded by Universal Image Loader. The constructor builds
 * the popup, its MatrixImageView and its ProgressBar once, and every ImageClickSpan created here
 * shares them, so only one image shows at a time. A click runs ImageClickSpan.onClick, which
 * starts the load; ImageLoadCallback then fills the image and hides the progress bar. A tap on the
 * image goes through DismissOnItemClickListener, which closes the popup.
 */
package cn.miteren.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.MatrixImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * 处理 HTML 文本中的 img 标签：点击图片后在弹窗中显示大图。
 * TextView 需要 setMovementMethod 才会有点击事件。
 */
public class HtmlImageTagHandler implements Html.TagHandler {

    /**
     * These three fields are package-visible so ImageLoadCallback and DismissOnItemClickListener
     * can reach the shared image view, progress bar and popup.
     */
    MatrixImageView imageView;
    ProgressBar progressBar;
    private Context context;
    PopupWindow popupWindow;

    public HtmlImageTagHandler(Context context) {
        this.context = context.getApplicationContext();
        // Inflated with the passed context rather than the stored application context.
        View popLayout = LayoutInflater.from(context).inflate(R.layout.image_scale, null);
        imageView = (MatrixImageView) popLayout.findViewById(R.id.image_scale_image);
        progressBar = (ProgressBar) popLayout.findViewById(R.id.image_scale_progress);
        imageView.setOnRecyclerViewItemClickListener(new DismissOnItemClickListener(this));
        // The popup fills the screen and is focusable, with a translucent background, so outside
        // touches and Back dismiss it.
        popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        Log.i("HtmlImage", "opening:" + opening);
        // There is no opening check, so this runs on both the opening and the closing call for the
        // tag. It reads the ImageSpan ending at the last character of output and puts a click span
        // over that one character. images[0] throws ArrayIndexOutOfBoundsException if no such span
        // is found.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            int len = output.length();
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            String imageUrl = images[0].getSource();
            Log.i("HtmlImage", "imgURL:" + imageUrl);
            output.setSpan(new ImageClickSpan(context, imageUrl), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    class ImageClickSpan extends ClickableSpan {// 接收点击事件

        final HtmlImageTagHandler outer = HtmlImageTagHandler.this;
        private String imageUrl;
        private Context context;

        public ImageClickSpan(Context context, String imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View widget) {// 具体点击后执行的方法
            Log.i("HtmlImage", "点击了图片:url:" + imageUrl);
            // Resetting the matrix and scale type clears any zoom or pan left from the previous
            // image. The progress bar stays visible until ImageLoadCallback hides it.
            imageView.setImageMatrix(new Matrix());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            progressBar.setVisibility(View.VISIBLE);
            popupWindow.showAtLocation(widget, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Loading is asynchronous, so the popup first appears with whatever bitmap the view
            // already holds, until the new one arrives.
            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadCallback(this));

        }
    }

}
