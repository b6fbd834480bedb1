/*
 * Shows plain string titles using the same row layout as the course list, hiding its dot, line and
 * upper line. Each row's two buttons get PreTitleClickListener or NewTitleClickListener. These
 * send WHAT_TITLE_CLICK through the handler with arg2 0 or 1 to tell the buttons apart. setTitles
 * refreshes the list immediately.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

import java.util.ArrayList;

public class TitleAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listeners can read the title at the clicked position.
     */
    ArrayList<String> titles;
    /**
     * Package-visible so the click listeners can send messages through it.
     */
    Handler handler;
   private Context context;
    public static  final  int WHAT_TITLE_CLICK = 10;
    public TitleAdapter(Context context,Handler handler){
        this.context = context;
        this.handler = handler;
    }


    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles!=null?titles.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TitleViewHolder titleViewHolder = null;
        // Decoration views are hidden only when a row is first inflated; recycled rows keep that
        // state, since nothing makes them visible again.
        if (convertView == null) {
            titleViewHolder = new TitleViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.item_mycourse_list, null);
            titleViewHolder.title = (TextView) convertView.findViewById(R.id.item_mycourse_tv_title);
            titleViewHolder.preButton = (Button) convertView.findViewById(R.id.bt_pre_course);
            titleViewHolder.newButton = (Button) convertView.findViewById(R.id.bt_news_course);
            titleViewHolder.line=convertView.findViewById(R.id.mycourse_line);
            titleViewHolder.dot=(ImageView) convertView.findViewById(R.id.mycourse_imagedot);
            titleViewHolder.dot.setVisibility(View.GONE);
            titleViewHolder.line.setVisibility(View.GONE);
            View final_view=convertView.findViewById(R.id.mycourse_group_upline);
            final_view.setVisibility(View.GONE);

            convertView.setTag(titleViewHolder);
        }else{
            titleViewHolder = (TitleViewHolder) convertView.getTag();
        }
        titleViewHolder.title.setText(titles.get(position));
        // New listeners on every bind keep recycled rows reporting their current position and
        // title.
        titleViewHolder.newButton.setOnClickListener(new NewTitleClickListener(this,position));
        titleViewHolder.preButton.setOnClickListener(new PreTitleClickListener(this,position));

        return convertView;

    }



    public class TitleViewHolder {
        public ImageView dot;
        public View line;
        public View upLine;
        public TextView title;
        public Button preButton;
        public Button newButton;
    }
}
