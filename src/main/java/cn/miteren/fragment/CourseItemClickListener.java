/*
 * Routes taps on the course grid by the type of the tapped object. A free live package that is
 * live now goes straight to requestLive. Any other live package is stored as selectedItem and sent
 * to the purchase-check endpoint. A package-list item opens playback by product id, and a class
 * package opens the category screen by its package type.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.CurriculumNewActivity;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.CourseAllBean;
import cn.miteren.interf.OnRecyclerViewItemClickListener;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.squareup.okhttp.FormEncodingBuilder;

/**
 * 课程页
 *
 */

class CourseItemClickListener implements OnRecyclerViewItemClickListener {
    final CourseFragment fragment;

    CourseItemClickListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, Object object) {
        if (object instanceof CourseAllBean.CourseAllData.LiveTaocan) {//是直播套餐条目
            DebugLog.log("直播条目");
            CourseAllBean.CourseAllData.LiveTaocan data = ((CourseAllBean.CourseAllData.LiveTaocan) object);
            String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
            DebugLog.log("LiveActivityId:" + data.LiveActivityId + ";ProductsId:" + data.ProductsId);
            if (data.IsBeingLive && data.IsFreeLive) {//免费直播正在进行中走直播流程
                DebugLog.log("LiveActivityId:" + data.LiveActivityId + ";ProductsId:" + data.ProductsId);
                fragment.requestLive(data.LiveActivityId, data.ProductsId);
            } else {//其他情况需要检查购买状态
                // The check's reply arrives as message 3, the fragment's msgBuyCheck, which closes
                // this dialog and reads selectedItem. That is why selectedItem is set before the
                // request is sent.
                fragment.loadingDialog.show();
                //检查是否购买
                fragment.selectedItem = data;
                FormEncodingBuilder params = new FormEncodingBuilder();
                params.add("id", data.LiveActivityId);
                params.add("username", username);
                params.add("SysClassId", AppUtils.getFixedGuid());
                params.add("key", AppUtils.getTokenSign());
                DebugLog.log("判断是否购买url:" + "http://apimvc.course-site.example/api/course/CheckHasPower");
                new HttpRequest(AppUtils.getContext(), fragment.handler, "http://apimvc.course-site.example/api/course/CheckHasPower", 3).post(params.build());
            }
        }
        if (object instanceof CourseAllBean.CourseAllData.CourseTaocanType.CourseTaocanList) {//是其他套餐条目
            DebugLog.log("其他套餐条目");
            CourseAllBean.CourseAllData.CourseTaocanType.CourseTaocanList data = (CourseAllBean.CourseAllData.CourseTaocanType.CourseTaocanList) object;

            // Only the product id is passed here; unlike the live package paths, this playback
            // gets no live activity id.
            Intent intent = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
            intent.putExtra("ProductsId", data.ProductsId);//课程id
            fragment.startActivity(intent);
        }
        if (object instanceof CourseAllBean.CourseAllData.SysClassTaocan) {//进入底部标签界面
            CourseAllBean.CourseAllData.SysClassTaocan data = (CourseAllBean.CourseAllData.SysClassTaocan) object;
            Intent intent = new Intent(AppUtils.getContext(), CurriculumNewActivity.class);
            intent.putExtra("TaocanType", data.TaocanType);
            fragment.startActivity(intent);
        }
    }
}
