/*
 * Handles the buy button on the past-papers screen. A visitor (IsVisitor preference true) goes to
 * purchaseHelper.checkAndShow. For a signed-in user the action depends on spareInt, which
 * ZhentiMessageHandler fills from ExpiresType in the list reply. A value of 3 opens
 * EstimateBuyActivity, 0 sends a BuyDeal request whose JSON reply arrives as what 5, and any other
 * value does nothing.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;

import cn.miteren.bean.FrequencyPurchaseBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class ZhentiBuyClickListener implements View.OnClickListener
{
    final String examId;
    final ZhentiActivity activity;

    ZhentiBuyClickListener(ZhentiActivity activity, String id)
    {
        this.activity = activity;
        this.examId = id;
    }

    @Override
    public void onClick(View v)
    {
        // The stored value is unboxed to boolean; the default false treats a missing key as a
        // signed-in user.
        boolean isVistor = (boolean) PreferenceUtils
                .getPreference(AppUtils.getContext(), "IsVisitor", false);
        if (isVistor)
        {
            activity.purchaseHelper.checkAndShow();
        } else
        {
            activity.purchaseHelper.dismissSafely();
            if (activity.spareInt == 3)
            {
                Intent intent = new Intent(activity, EstimateBuyActivity.class);
                intent.putExtra("type", "2");

                // typeId 0 uses the id given to this listener; any other typeId uses the "id"
                // extra of the intent that started the activity.
                if (activity.typeId == 0)
                    intent.putExtra("id", examId);
                else
                    intent.putExtra("id", activity.getIntent().getStringExtra("id"));
                intent.putExtra("TagID", activity.tagId);
                // The title is the stored subject name, two spaces, then paperKind; for example
                // "Audit" and "Past papers" give "Audit  Past papers".
                intent.putExtra("title", (String) PreferenceUtils
                        .getPreference(AppUtils.getContext(), "subjectName", "")
                        + "  " + activity.paperKind);
                activity.startActivity(intent);
            } else if (activity.spareInt == 0)
            {
                FrequencyPurchaseBean bean = new FrequencyPurchaseBean();
                FrequencyPurchaseBean.FrequencyPurchaseBeanData data = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();
                data.username = activity.username;
                data.TagID = activity.tagId;
                // ProductsType comes from spareInteger, which is also set from the list reply, so
                // the buy request needs a list reply to have arrived first.
                data.ProductsType = activity.spareInteger;
                if (activity.typeId == 0)
                    data.Id = examId;
                else
                    data.Id = activity.getIntent().getStringExtra("id");


                bean.Data = data;

                DebugLog.log("ExpiresType为0时:" + new Gson().toJson(bean));
                // Gson uses the public field names as JSON keys, so username, TagID, ProductsType
                // and Id go into the body under exactly those names.
                new HttpRequest(AppUtils.getContext(), activity.messageHandler,
                        "http://tikuapi.example/api/TestPaper/BuyDeal", new Gson().toJson(bean), 5)
                        .doGet();
            }
        }
    }
}
