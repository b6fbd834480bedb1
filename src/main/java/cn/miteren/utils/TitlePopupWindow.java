/*
 * Drop-down menu popup with share, ranking and scan rows, shown under a title-bar view. The
 * constructor builds the list from parallel icon and title lists, sizes the popup to half the
 * screen width less 80 pixels, dims the host window to 70% opacity, and installs a listener that
 * restores full opacity on dismiss. show records the share link for TitleItemClickListener and
 * toggles the popup. The row order here must match the position checks in TitleItemClickListener.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

import java.util.ArrayList;
import java.util.List;

public class TitlePopupWindow extends PopupWindow {

    private Activity activity;
    private View contentView;
    private ListView listView;

    /**
     * Parallel to titles: entry i of each list describes row i, and the adapter takes its count
     * from icons.
     */
    private List<Integer> icons = new ArrayList<Integer>();
    private List<String> titles = new ArrayList<String>();

    private int selectedPosition = 0;

    CustomToast helper;
    private Window window;
    /**
     * The host window's attribute object, shared with TitleItemClickListener and DismissListener,
     * which both set alpha back to 1 when the popup closes.
     */
    WindowManager.LayoutParams windowAttributes;
    private WindowManager.LayoutParams initialAttributes;
    /**
     * Link set by show and read by TitleItemClickListener when the share row is tapped.
     */
    String shareContent;
    public Handler handler = new ShareScoreHandler(this);

    public TitlePopupWindow(final Activity activity) {
        // 实例化布局控件
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.activity_titlepopupwindow_list,
                null);
        helper = new CustomToast(activity);

        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的视图内容
        setContentView(contentView);
        // For example, on a 1080-pixel-wide screen the popup is 1080 / 2 - 80 = 460 pixels wide.
        setWidth(w / 2 - 80);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup or the back key
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // On older Android versions PopupWindow needs a background drawable for outside touches to
        // dismiss it; a fully transparent color keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The dimming happens once, here at construction; show does not set it again.
        windowAttributes = activity.getWindow().getAttributes();
        windowAttributes.alpha = 0.7f;
        activity.getWindow().setAttributes(windowAttributes);
        setOnDismissListener(new DismissListener());
        listView = (ListView) contentView.findViewById(R.id.titlepop_lv);
        icons.add(R.mipmap.title_share);
        titles.add("分享");
        icons.add(R.mipmap.title_xueba);
        titles.add("排行榜");
        icons.add(R.mipmap.study_scan);
        titles.add("扫一扫");
        TitleAdapter adapter = new TitleAdapter(activity, icons, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TitleItemClickListener(this, activity));
    }

    /**
     * 显示popupWindow
     */
    public void show(View parent, String url) {
        this.shareContent = url;
        // For example, a parent laid out 200 pixels wide gives an x offset of 100 and a y offset
        // of 10. For MATCH_PARENT (-1) or WRAP_CONTENT (-2), integer division gives 0 or -1.
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 10);
        } else {
            // A second call closes the popup. DismissListener runs during dismiss and has already
            // set alpha back to 1, and the same attributes are applied again.
            this.dismiss();
            activity.getWindow().setAttributes(windowAttributes);
        }
    }

    // 适配器
    class TitleAdapter extends BaseAdapter {

        private List<Integer> icons;
        private List<String> titles;
        private Context context;

        TitleAdapter(Context context, List<Integer> icons,
                     List<String> titles) {
            this.context = context;
            this.icons = icons;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // The row count follows icons, so titles must hold at least as many entries.
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row's data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder pattern: a recycled row reuses the child views saved in its tag, which
            // skips inflation and lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.item_titlepopupwindow, null);
                viewHolder.icon = (ImageView) convertView
                        .findViewById(R.id.poptitle_image);
                viewHolder.title = (TextView) convertView
                        .findViewById(R.id.poptitle_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.icon.setImageResource(icons.get(position));
            viewHolder.title.setText(titles.get(position));

            return convertView;
        }

        class ViewHolder {
            private ImageView icon;
            private TextView title;
        }
    }

    class DismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity of the host window however the popup closes, whether by a row
            // tap, an outside touch or the back key.
            windowAttributes.alpha = 1f;
            activity.getWindow().setAttributes(windowAttributes);
        }
    }
}
