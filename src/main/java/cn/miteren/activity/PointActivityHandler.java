/*
 * Applies TestPointActivity's network replies to its fields and views, chosen by msg.what. Most
 * cases read msg.obj as a JSON string, parse it with Gson into a reply bean and check for
 * ResultCode 0. On success they update the activity's lists, flags or views; otherwise they show
 * the reply's Message through progressHelper. Case 31 instead carries a chapter object. Parse
 * failures are caught and printed, and some cases also show a network hint. The cases depend on
 * each other through shared activity fields: case 8 stores chapterCountResult, which case 6 reads,
 * and case 8 may start the purchase check that case 6 answers.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.EatimateBuyBean;
import cn.miteren.bean.EstmateOrderBean;
import cn.miteren.bean.ExerciseTestUnlockReturnBean;
import cn.miteren.bean.FrequencyPurchaseReturnBean;
import cn.miteren.bean.GetChapterCountNew;
import cn.miteren.bean.GetSectionAndChapter;
import cn.miteren.bean.GetSubjectsId;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.TreeBuilder;

import com.google.gson.Gson;

/**
 * TestPointActivity's replies: subjects (1), sections (2), purchase check (6), product price (7),
 * chapter tree (8), unlock record (9), section picked in mark mode (10), mark chapter (11),
 * bank order (12) and share-to-unlock from UnlockDialog (31).
 */
class PointActivityHandler extends Handler {
    /**
     * The screen whose fields every case reads and writes, held for the handler's lifetime.
     */
    final TestPointActivity activity;

    PointActivityHandler(TestPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String result;
        switch (msg.what) {
            case 1:
                result = (String) msg.obj;
                DebugLog.log("考点练习科目:" + result);
                try {
                    // Only a reply with Data replaces the names; otherwise the old list stays and
                    // nothing is shown, and failures are only printed.
                    GetSubjectsId subjects = new Gson().fromJson(result, GetSubjectsId.class);
                    if (subjects.Data != null) {
                        activity.subjectsBean = subjects;
                        // Cleared before refilling, so a repeated reply replaces the names instead
                        // of adding to them.
                        activity.parentNames.clear();
                        for (int i = 0; i < subjects.Data.size(); i++) {
                            activity.parentNames.add(subjects.Data.get(i).Name);
                        }
                        activity.parentAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Dismissed before parsing, so the dialog closes alike on success, on an error
                // reply and on a parse failure.
                AppUtils.dismissDialog(activity.loadingDialog);
                result = (String) msg.obj;
                DebugLog.log("考点练习章节:" + result);
                try {
                    GetSectionAndChapter sections = new Gson().fromJson(result, GetSectionAndChapter.class);
                    if (sections.ResultCode == 0 && sections.Data != null) {
                        activity.sectionChapterData = sections;
                        activity.chapterNames.clear();
                        for (int i = 0; i < sections.Data.size(); i++) {
                            activity.chapterNames.add(sections.Data.get(i).Name);
                        }
                    } else {
                        // Concatenating an empty string turns a null Message into the text "null"
                        // instead of throwing.
                        activity.progressHelper.showText(sections.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Gson returns null for a null string, so a missing reply also ends up here
                    // through the null dereference and shows the network hint.
                    activity.progressHelper.showText("请检查网络设置");
                }
                break;
            case 6:
                result = (String) msg.obj;
                DebugLog.log("是否购买:" + result);
                try {
                    FrequencyPurchaseReturnBean purchase = new Gson().fromJson(result, FrequencyPurchaseReturnBean.class);
                    if (purchase.ResultCode == 0) {
                        // flagA keeps the raw Data, while bought counts a null Data as not bought.
                        activity.flagA = purchase.Data;
                        boolean bought = Boolean.TRUE.equals(purchase.Data);
                        // The high-frequency bank and a tagged bank each have their own buy bar.
                        boolean tagged = !TextUtils.isEmpty(activity.tagId);
                        // For example, not bought with an empty tagId shows only
                        // frequencyBuyLayout, not bought with a tagId shows only buyZiyouLayout,
                        // and bought hides both.
                        activity.frequencyBuyLayout.setVisibility(!bought && !tagged ? View.VISIBLE : View.GONE);
                        activity.buyZiyouLayout.setVisibility(!bought && tagged ? View.VISIBLE : View.GONE);
                        // The description needs the tree stored by case 8; if this reply arrives
                        // first, chapterCountResult is null and the web view stays hidden.
                        if (!bought && activity.chapterCountResult != null
                                && !TextUtils.isEmpty(activity.chapterCountResult.Description)) {
                            activity.explainWebView.setVisibility(View.VISIBLE);
                            activity.explainWebView.loadDataWithBaseURL(null,
                                    activity.chapterCountResult.Description, "text/html", "UTF-8", null);
                        } else {
                            activity.explainWebView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                result = (String) msg.obj;
                DebugLog.log("题库价格:" + result);
                try {
                    EatimateBuyBean price = new Gson().fromJson(result, EatimateBuyBean.class);
                    // A successful price reply is not stored here; only an error message is shown.
                    if (price.ResultCode != 0) {
                        activity.progressHelper.showText(price.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                AppUtils.dismissDialog(activity.loadingDialog);
                result = (String) msg.obj;
                DebugLog.log("考点练习章节树:" + result);
                try {
                    GetChapterCountNew chapters = new Gson().fromJson(result, GetChapterCountNew.class);
                    if (chapters.ResultCode == 0) {
                        activity.chapterCountResult = chapters;
                        activity.buyType = chapters.ExpiresType;
                        activity.productsType = chapters.ProductsType;
                        // The tree list and its flat buffer are both cleared before addChapters
                        // refills the buffer, so a reload replaces the rows; when Data is null the
                        // tree is still rebuilt, from an empty buffer, leaving an empty list.
                        activity.pointItems.clear();
                        activity.pointItemsBuffer.clear();
                        if (chapters.Data != null) {
                            activity.addChapters(chapters.Data);
                        }
                        activity.pointItems.addAll(TreeBuilder.buildTree(activity.pointItemsBuffer));
                        activity.pointAdapter.notifyDataSetChanged();
                        // Whole banks (high-frequency or tagged) are checked for purchase; plain
                        // chapter practice is gated per chapter by UnlockWay.
                        if (activity.radioType == 1 && activity.mode != null) {
                            // Sent only after chapterCountResult is set, so the purchase reply
                            // answered in case 6 can use the stored Description.
                            activity.checkPurchase();
                        }
                    } else {
                        activity.progressHelper.showText(chapters.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.progressHelper.showText("请检查网络设置");
                }
                break;
            case 9:
                result = (String) msg.obj;
                DebugLog.log("解锁记录:" + result);
                try {
                    ExerciseTestUnlockReturnBean unlock = new Gson().fromJson(result, ExerciseTestUnlockReturnBean.class);
                    if (unlock.ResultCode == 0) {
                        // The reloaded tree shows the chapter open.
                        activity.loadChapters();
                    } else {
                        activity.progressHelper.showText(unlock.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                // Redraws the rows so only the section just picked shows as selected.
                activity.pointAdapter.notifyDataSetChanged();
                break;
            case 11:
                result = (String) msg.obj;
                DebugLog.log("标记章节:" + result);
                try {
                    ExerciseTestUnlockReturnBean mark = new Gson().fromJson(result, ExerciseTestUnlockReturnBean.class);
                    if (mark.ResultCode == 0) {
                        activity.progressHelper.showText("标记成功");
                        // TestQuestionFragment hides its mark button on result 1.
                        activity.setResult(1);
                        // Closes this screen right after setting the result, so the caller
                        // receives result 1.
                        activity.finish();
                    } else {
                        activity.progressHelper.showText(mark.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.progressHelper.showText("请检查网络设置");
                }
                break;
            case 12:
                result = (String) msg.obj;
                DebugLog.log("题库购买:" + result);
                try {
                    EstmateOrderBean order = new Gson().fromJson(result, EstmateOrderBean.class);
                    if (order.ResultCode == 0) {
                        Intent orderIntent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                        orderIntent.putExtra("OrderNumber", order.Data.OrderNumber);
                        // NeedMoney is passed as a String extra built by concatenation.
                        orderIntent.putExtra("money", "" + order.Data.NeedMoney);
                        // onResume reloads the tree after paying.
                        activity.startActivity(orderIntent);
                    } else {
                        activity.progressHelper.showText(order.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.progressHelper.showText("请检查网络设置");
                }
                break;
            case 31:
                // Unlike the other cases, obj here is the chapter row to unlock rather than a
                // reply string; a sender passing any other type fails this cast.
                GetChapterCountNew.GetChapterCountChildren chapter = (GetChapterCountNew.GetChapterCountChildren) msg.obj;
                // Unlock way 1: shared.
                activity.showShareDialog(chapter.Name, chapter.ID, 1);
                break;
        }
    }
}
