/*
 * Handles a click on a course-detail row. In play mode it plays the row's local video file; in any
 * other mode it does nothing.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.bean.VideoInfoBean;

import java.io.File;

class ItemClickListener implements View.OnClickListener {
    final CourseDetailAdapter adapter;
    final int position;

    ItemClickListener(CourseDetailAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (adapter.playMode == 1) {
            File file = new File(adapter.videoList.get(this.position).getPath());
            // If the file is missing, it shows a short toast, deletes the download record keyed by
            // the video's getVu() value and refreshes the list instead of opening the player.
            if (!file.exists()) {
                Toast.makeText(adapter.context, "视频不存在或已被您删除，请重新下载", 0).show();
                adapter.downloadManager.deleteVideo(adapter.videoList.get(this.position).getVu());
                adapter.notifyDataSetChanged();
                return;
            }
            // The player activity receives the file path, the whole video list as the serializable
            // downList extra, and the row's title and class hours id.
            Intent lintent = new Intent(adapter.context, ZhangJieDetailActivity.class);
            lintent.putExtra("videopath", adapter.videoList.get(this.position).getPath());
            Bundle lBundle = new Bundle();
            lBundle.putSerializable("downList", adapter.videoList);
            lintent.putExtras(lBundle);
            lintent.putExtra("title", adapter.videoList.get(this.position).getTitle());
            lintent.putExtra("id", adapter.videoList.get(this.position).getClassHoursId());
            adapter.context.startActivity(lintent);
        }
    }
}
