/*
 * Routes clicks on rows of the live list to the matching action on the owning LiveListFragment.
 * The adapter calls onLiveItemClick with the clicked view, the row object and a showType. Only
 * RcentLiveList rows are handled, and their purchase flag and ClassHoursStatus choose between
 * entering a live room, booking, cancelling a booking, opening a replay or opening the course
 * page. All network work is left to the fragment, whose handler receives the replies.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.LiveNewBean;
import cn.miteren.interf.OnLiveRecyclerViewItemClickListener;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class LiveItemClickHandler implements OnLiveRecyclerViewItemClickListener {

    final LiveListFragment owner;

    LiveItemClickHandler(LiveListFragment liveListFragment) {
        this.owner = liveListFragment;
    }

    @Override
    public void onLiveItemClick(View view, Object obj, int showType) {
        if (obj instanceof LiveNewBean.Data.RcentLive.RcentLiveList) {
            LiveNewBean.Data.RcentLive.RcentLiveList bean = (LiveNewBean.Data.RcentLive.RcentLiveList) obj;
            // The row view's tag must hold an Integer position, because a missing tag fails on
            // unboxing; the position is only logged.
            int pos = (int) view.getTag();
            DebugLog.log("直播点击了呗IsBuy：" + bean.IsBuy + ";ClassHoursStatus:" + bean.ClassHoursStatus + "；位置:" + pos);
            if (bean.IsBuy) {
                // showType 1 is the row's live button. ClassHoursStatus 2 through 6 each map to
                // one action, and any other status does nothing.
                if (showType == 1) {
                    //直播按钮
                    if (bean.ClassHoursStatus == 2) {
                        //直播中
                        owner.requestLiveDetail(bean.LiveAcitivityId);
                    } else if (bean.ClassHoursStatus == 3) {
                        //预约
                        owner.appointLive(bean.LiveAcitivityId);
                    } else if (bean.ClassHoursStatus == 4) {
                        //取消预约
                        owner.cancelAppointment(bean.LiveAcitivityId);
                    } else if (bean.ClassHoursStatus == 5) {
                        owner.openPlayback(bean.LiveAcitivityId);
                    } else if (bean.ClassHoursStatus == 6) {
                        //直播转码视频
                        owner.toast.showText("视频正在转码，请稍候...");
                    }
                } else {
                    //今日直播进入直播间
                    if (owner.today)
                        owner.requestLiveDetail(bean.LiveAcitivityId);
                }

            } else {
                //未购买则打开课程页
                Intent intent = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
                intent.putExtra("ProductsId", bean.ProductsId);
                intent.putExtra("Id", bean.LiveAcitivityId);
                owner.startActivity(intent);
            }
        }
    }
}
