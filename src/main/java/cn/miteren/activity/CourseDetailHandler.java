/*
 * Turns network replies for one course's detail screen into UI updates on the owning
 * SelfExamCourseDetailActivity, choosing the action by Message.what: 1 carries the course detail
 * JSON, 2 the result of a cart add or removal, and 3 the current cart contents. Each branch reads
 * msg.obj as a JSON string, parses it with Gson into a bean and writes straight into the
 * activity's views and fields. The activity must therefore have built its views, loader, toaster
 * and pager adapter before any message arrives. Any exception during parsing or updating is caught
 * and printed, leaving the screen as it was.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.CartBuyBean;
import cn.miteren.bean.CartStatusBean;
import cn.miteren.bean.SelfDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseDetailFragment;
import cn.miteren.fragment.EstimateCourseFragment;
import cn.miteren.fragment.SelfCourseFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Built with the no-argument Handler constructor, so messages run on the looper of the thread that
 * creates it; since it touches views, that has to be the main thread.
 */
class CourseDetailHandler extends Handler {

    final SelfExamCourseDetailActivity activity;

    CourseDetailHandler(SelfExamCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {//课程详细
                // The loading dialog is closed before parsing, so it goes away even when the reply
                // is bad or parsing throws.
                AppUtils.dismissDialog(activity.loader);
                String objString = (String) msg.obj;
                DebugLog.log("SelfActivity课程详情:" + objString);

                try {
                    Gson gson = new Gson();
                    SelfDetailBean detailBean = gson.fromJson(objString, SelfDetailBean.class);
                    // Only a reply with ResultCode 0 replaces courseData and the views; any other
                    // code leaves everything untouched and shows no message.
                    if (detailBean.ResultCode == 0) {
                        //刷新数据
                        activity.courseData = detailBean.Data;
                        // Appending "" turns a null image address or title into the text "null"
                        // rather than passing null on.
                        ImageLoader.getInstance().displayImage(detailBean.Data.Img + "", activity.introImage);
                        activity.titleText.setText(detailBean.Data.ProductsTitle + "");
                        if (!TextUtils.isEmpty(detailBean.Data.ProductIntro)) {
                            // The casts assume the pager adapter holds the detail, course-list and
                            // evaluation fragments at positions 0, 1 and 2; any other order throws
                            // ClassCastException, which the catch swallows, stopping the rest of
                            // this update.
                            CourseDetailFragment fragment = (CourseDetailFragment) activity.pagerAdapter.getItem(0);

                            fragment.setCourseDetail(detailBean.Data.ProductIntro);
                        }
                        // A missing or empty product list leaves the course-list tab as it was.
                        if (detailBean.Data.ProductsList != null && detailBean.Data.ProductsList.size() > 0) {
                            SelfCourseFragment fragment = (SelfCourseFragment) activity.pagerAdapter.getItem(1);
                            fragment.setProducts(detailBean.Data.ProductsList);


                        }
                        EstimateCourseFragment estimateFragment = (EstimateCourseFragment) activity.pagerAdapter.getItem(2);
                        // The evaluation tab always gets the product id, whatever the intro and
                        // list contain.
                        estimateFragment.setData(activity.productId, true);
                        //未购买
                        if (!detailBean.Data.IsBuy) {

                            // Not bought: the purchase panel is shown and the bought panel hidden;
                            // prices get a ¥ prefix and the old price is struck through, e.g.
                            // CurrentPrice 98 and Price 128 show "¥98" and a crossed-out "¥128".
                            activity.findViewById(R.id.self_exam_nobuyll).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.self_exam_alreadybuy_ll).setVisibility(View.GONE);
                            activity.currentPrice.setText("¥" + detailBean.Data.CurrentPrice);
                            activity.prePrice.setText("¥" + detailBean.Data.Price);
                            activity.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            activity.discountText.setText(detailBean.Data.Discount + "");

                            // The label reports pBuy as the number of seats sold, e.g. pBuy 35
                            // reads as 35 sold.
                            activity.buyButton.setText("已售" + detailBean.Data.pBuy + "席");
                            activity.continueButton.setText("参加课程");
                            activity.estimateButton.setText("加入购物车");

                        } else {//已购买
                            // Bought: the text and the bar both take Progress, so 40 shows "40%"
                            // and a bar at 40; with SectionCount 20 and HasStudyCount 5 the
                            // summary reads 20 points in total, 5 studied so far.
                            activity.findViewById(R.id.self_exam_nobuyll).setVisibility(View.GONE);
                            activity.findViewById(R.id.self_exam_alreadybuy_ll).setVisibility(View.VISIBLE);
                            activity.progressText.setText(detailBean.Data.Progress + "%");
                            activity.progressBar.setProgress(detailBean.Data.Progress);
                            activity.studyTotal.setText("共" + detailBean.Data.SectionCount + "个知识点，已学至" + detailBean.Data.HasStudyCount + "个");
                            // A stored LastStudySectionId switches both labels to continue
                            // studying; otherwise both say start studying.
                            if (!TextUtils.isEmpty(detailBean.Data.LastStudySectionId)) {
                                activity.continueOrStart.setText("继续学习");
                                activity.continueButton.setText("继续学习");
                            } else {
                                activity.continueOrStart.setText("开始学习");
                                activity.continueButton.setText("开始学习");
                            }

                            activity.estimateButton.setText("写评价");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            break;
            case 2: {//加入购物车
                AppUtils.dismissDialog(activity.loader);
                String objString = (String) msg.obj;
                DebugLog.log("返回购物车信息:" + objString);
                try {
                    Gson gson = new Gson();
                    CartStatusBean cartBean = gson.fromJson(objString, CartStatusBean.class);
                    // On success the cart count is written before any navigation or toast.
                    if (cartBean.ResultCode == 0) {

                        activity.titleRightView.setText(cartBean.Data.Count + "");
                        // buyPending marks a cart add made as part of buying; it is cleared here
                        // so the next add shows a toast instead of opening the cart list again.
                        if (activity.buyPending) {
                            activity.buyPending = false;
                            Intent intent = new Intent(AppUtils.getContext(), Activity_buy_list.class);
                            activity.startActivity(intent);
                        } else {
                            // Going by the toasts, Status 0 means removed and 1 means added; any
                            // other status shows nothing.
                            if (cartBean.Data.Status == 0) {
                                activity.toaster.showToast("取消加入购物车");

                            } else if (cartBean.Data.Status == 1) {
                                activity.toaster.showToast("加入购物车成功");

                            }
                        }

                    } else {
                        // A non-zero ResultCode shows the server's Message, or the text "null"
                        // when it is absent.
                        activity.toaster.showToast(cartBean.Message + "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 3: {//购物车数量
                // This branch closes no dialog and checks State == 1 rather than ResultCode; the
                // badge shows the number of cart entries, so three entries show "3".
                String objString = (String) msg.obj;

                try {
                    Gson gson = new Gson();
                    CartBuyBean cartBean = gson.fromJson(objString, CartBuyBean.class);
                    if (cartBean.State == 1 && cartBean.Data != null) {
                        activity.titleRightView.setText(cartBean.Data.size() + "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }


    }
}
