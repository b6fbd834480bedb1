/*
 * Handles a tap on a class hour's button by acting on its ClassHoursStatus, using whichever of two
 * host activities the adapter's context is. Statuses 0 and 5 play the recording, 2 requests the
 * live room, 3 makes an appointment or offers purchase, 4 cancels an appointment, 1 offers
 * purchase, and 6 and 9 show a notice; other statuses do nothing. Local status changes are written
 * back into the tree node at position and followed by notifyDataSetChanged so the row redraws.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.miteren.activity.LivingActivity;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.RecentClassHours;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.TreeNode;

class RecordHoursButtonListener implements View.OnClickListener {

    final RecordListAdapter adapter;
    final RecentClassHours hours;
    final ImageView statusIcon;
    final int position;

    RecordHoursButtonListener(RecordListAdapter cl, RecentClassHours hours, ImageView statusIcon, int pos) {
        this.adapter = cl;
        this.hours = hours;
        this.statusIcon = statusIcon;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("ClassHoursStatus:" + hours.ClassHoursStatus);
        if (hours.ClassHoursStatus == 0 || hours.ClassHoursStatus == 5) {
            // Inside the player screen the video plays in place, the hour is recorded as the
            // current one and its icon switches to the tinted playing image.
            if (adapter.context instanceof RecordPlayActivity) {
                ((RecordPlayActivity) adapter.context).playVideo(hours.UserUnique, hours.VideoUnique, hours.Title, hours.Times, hours.Id, hours.JiangYi);
                adapter.setClassHourId(hours.Id);
                statusIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.playing_zhangjieke), R.attr.colorPagerText));
                adapter.notifyDataSetChanged();
            }
            if (adapter.context instanceof LivingActivity) {
                // From the live screen a new player screen opens for this hour, with APPLiveToVod
                // 1 marking that it came from a live tap.
                Intent intent_record = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
                intent_record.putExtra("ProductsId", ((LivingActivity) adapter.context).getProductsId());//产品包的ID
                intent_record.putExtra("Id", hours.Id);//课时Id
                intent_record.putExtra("APPLiveToVod", 1);//1 表示点击直播跳入回放
                adapter.context.startActivity(intent_record);
            }

        } else if (hours.ClassHoursStatus == 6) {//视频转码中
            adapter.toast.showToast("视频还未转码完成,请稍候...");
        } else if (hours.ClassHoursStatus == 2) {//直播中
            String productsId = "";
            // productsId stays empty if the context is neither host activity.
            if (adapter.context instanceof RecordPlayActivity) {
                productsId = ((RecordPlayActivity) adapter.context).getProductsId();
            }
            if (adapter.context instanceof LivingActivity) {
                productsId = ((LivingActivity) adapter.context).getProductsId();
            }
            adapter.requestLive(hours.Id, productsId);
        } else if (hours.ClassHoursStatus == 3) {//直播预告
            if (hours.IsBuy) {//已购买  可预约
                // The success toast and the switch to status 4 happen at once, without waiting for
                // the appointment request to answer.
                adapter.toast.showToast("预约成功");
                adapter.appointHour(hours.Id);
                hours.ClassHoursStatus = 4;
                adapter.visibleItems.get(position).setData(hours);
                adapter.notifyDataSetChanged();
            } else {//未购买
                String content;
                // The prompt text depends on whether this hour can be bought on its own.
                if (hours.IsSupportSingleBuy) {
                    content = AppUtils.getStringRes(R.string.buyLiveContent);
                } else {
                    content = AppUtils.getStringRes(R.string.buyLiveTaocanContent);
                }
                String price = "报名本课时：" + hours.ClassHoursPrice + "元";
                // The two hosts pass different sixth arguments: the share source from the player
                // screen and the price description from the live screen.
                if (adapter.context instanceof RecordPlayActivity) {
                    CourseUtils.showBuyPopup((RecordPlayActivity) adapter.context, content, false, hours.IsSupportSingleBuy, price,
                            ((RecordPlayActivity) adapter.context).getShareSource(),
                            ((RecordPlayActivity) adapter.context).getProductsId(), hours.Id);
                }
                if (adapter.context instanceof LivingActivity) {
                    CourseUtils.showBuyPopup((LivingActivity) adapter.context, content, false, hours.IsSupportSingleBuy, price,
                            ((LivingActivity) adapter.context).getPriceDescription(),
                            ((LivingActivity) adapter.context).getProductsId(), hours.Id);
                }
            }
        } else if (hours.ClassHoursStatus == 4) {//已预约可取消预约
            adapter.toast.showToast("取消预约成功");
            adapter.cancelAppointment(hours.Id);
            // This mirrors the appointment case: the status goes back to 3 locally before the
            // cancel request answers.
            hours.ClassHoursStatus = 3;
            adapter.visibleItems.get(position).setData(hours);
            adapter.notifyDataSetChanged();
        } else if (hours.ClassHoursStatus == 1) {//未报名   去购买
            String content;
            if (hours.IsSupportSingleBuy) {
                // Unregistered hours use the package purchase prompts rather than the live prompts
                // used for status 3.
                content = AppUtils.getStringRes(R.string.buyTaocanSinglePromptContent);
            } else {
                content = AppUtils.getStringRes(R.string.buyTaocanPromptContent);
            }
            String price = "报名本课时：" + hours.ClassHoursPrice + "元";
            if (adapter.context instanceof RecordPlayActivity) {
                CourseUtils.showBuyPopup((RecordPlayActivity) adapter.context, content, false, hours.IsSupportSingleBuy, price,
                        ((RecordPlayActivity) adapter.context).getShareSource(),
                        ((RecordPlayActivity) adapter.context).getProductsId(), hours.Id);
            }
            if (adapter.context instanceof LivingActivity) {
                CourseUtils.showBuyPopup((LivingActivity) adapter.context, content, false, hours.IsSupportSingleBuy, price,
                        ((LivingActivity) adapter.context).getPriceDescription(),
                        ((LivingActivity) adapter.context).getProductsId(), hours.Id);
            }
        } else if (hours.ClassHoursStatus == 9) {  // 该视频暂未上线,敬请期待
            adapter.toast.showToast("该视频暂未上线..");
        }
    }
}
