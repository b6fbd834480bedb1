/*
 * Handles taps on the downloaded-video list in SelectCourseFragment. A tap on a class hour other
 * than currentClassHoursId updates that id, asks ZhangJieDetailActivity to switch to the video's
 * path and title, and moves the adapter's playing marker. A tap on the row already playing does
 * nothing.
 */
package cn.miteren.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.bean.VideoInfoBean;

import java.util.ArrayList;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCourseFragment fragment;
    final ArrayList videoList;

    VideoItemClickListener(SelectCourseFragment selectCourseFragment, ArrayList videoList) {
        this.fragment = selectCourseFragment;
        this.videoList = videoList;
    }

    @Override
    // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // videoList is the same list given to chapterAdapter, so position maps straight into it;
        // equals is called on the item's class-hour id, so that id must be non-null.
        if (!((VideoInfoBean) this.videoList.get(position)).getClassHoursId().equals(this.fragment.currentClassHoursId)) {
            this.fragment.currentClassHoursId = ((VideoInfoBean) this.videoList.get(position)).getClassHoursId();
            ((ZhangJieDetailActivity) this.fragment.getActivity()).switchClassHours(((VideoInfoBean) this.videoList.get(position)).getClassHoursId(), ((VideoInfoBean) this.videoList.get(position)).getPath(), ((VideoInfoBean) this.videoList.get(position)).getTitle());
            this.fragment.chapterAdapter.setPlayingId(((VideoInfoBean) this.videoList.get(position)).getClassHoursId());
        }
    }
}
