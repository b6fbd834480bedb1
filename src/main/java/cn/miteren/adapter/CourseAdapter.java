/*
 * Shows course titles, each with two buttons. Clicks go through PreCourseClickListener and
 * NewCourseClickListener into sendAction. sendAction posts WHAT_COURSE_CLICK to the handler with
 * arg1 set to the row position and obj set to "old" or "new".
 */
package cn.miteren.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.MyCourseBean;
import cn.miteren.cpazhuntiku.R;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyCourseBean> courses;
    private Handler handler;
    public static  final  int WHAT_COURSE_CLICK = 100;

    public CourseAdapter(Context context, Handler handler){
        this.context = context;
        this.handler = handler;

    }

    public void setCourses(ArrayList<MyCourseBean> courses) {
        // Does not notify, so the caller must refresh the list after setting courses.
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses!=null?courses.size():0;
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

        CourseViewHolder courseViewHolder ;
        if (convertView == null) {
            courseViewHolder = new CourseViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.item_mycourse_list, null);
            courseViewHolder.title = (TextView) convertView.findViewById(R.id.item_mycourse_tv_title);
            courseViewHolder.preButton = (Button) convertView.findViewById(R.id.bt_pre_course);
            courseViewHolder.newButton = (Button) convertView.findViewById(R.id.bt_news_course);
            convertView.setTag(courseViewHolder);
        }else{
            courseViewHolder = (CourseViewHolder) convertView.getTag();
        }
        courseViewHolder.title.setText(courses.get(position).getTitle());
        // New listeners on every bind keep a recycled row's buttons reporting the row's current
        // position instead of the one it was first built for.
        courseViewHolder.preButton.setOnClickListener(new PreCourseClickListener(this,position));
        courseViewHolder.newButton.setOnClickListener(new NewCourseClickListener(this,position));

        return convertView;

    }

    /**
     * Handler messages carry the row position in arg1 and the action string in obj; receivers tell
     * the two buttons apart by obj alone.
     */
    final void sendAction(String vu,int position){
        Message message = new Message();
        message.what= WHAT_COURSE_CLICK;
        message.arg1 = position;
        message.obj=vu;
        handler.sendMessage(message);

    }


    public class CourseViewHolder {
        public TextView title;
        public Button preButton;
        public Button newButton;
    }
}
