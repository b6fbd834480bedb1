/*
 * Handles replies on the suggestion screen. Code 2 turns the question-type reply into the four
 * radio labels and the numeric values that SuggestionRadioListener reads. Code 3 shows loading and
 * submits, and code 4 closes the screen after a successful submit. In code 2, a reply string equal
 * to "error" is ignored apart from dismissing the dialog.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.CartMessBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

 class SuggestionHandler extends Handler {

    SuggestionHandler(Activity_Suggestion suggestion) {
        super();
        this.activity = suggestion;
    }

    final Activity_Suggestion activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2: //问题类型返回数据
                AppUtils.dismissDialog(activity.loadingDialog);
                String cartListResult = (String) msg.obj;
                if (!cartListResult.equals("error")) {
                    if (AppUtils.getJsonState(cartListResult) == 1) {
                        try {
                            // Data is read as raw text and cut apart by position: the substring
                            // drops its first and last characters, so "[a,b]" becomes "a,b" and
                            // splits into two entries.
                            String typeString = new JSONObject(cartListResult).getString("Data");
                            typeString = typeString.substring(1, typeString.length() - 1);
                            activity.typeNames = typeString.split(",");
                            if (activity.typeNames != null && activity.typeNames.length > 0) {
                                activity.typeIds = new String[activity.typeNames.length];
                                activity.typeValues = new String[activity.typeNames.length];
                                // Each entry is sliced by fixed offsets: for a 12-character entry,
                                // typeIds takes characters 5 to 10 and typeValues takes the single
                                // character at index 1, which must be a digit for Integer.parseInt
                                // in SuggestionRadioListener.
                                for (int i = 0; i < activity.typeNames.length; i++) {
                                    String temp = activity.typeNames[i];
                                    activity.typeIds[i] = temp.substring(5, temp.length() - 1);
                                    activity.typeValues[i] = temp.substring(1, 2);
                                }
                                // Needs at least four entries. Fewer throws inside the try, which
                                // is only printed, and because index 3 is read first, the radio
                                // labels stay unchanged.
                                activity.type4Radio.setText(activity.typeIds[3]);
                                activity.type3Radio.setText(activity.typeIds[2]);
                                activity.type2Radio.setText(activity.typeIds[1]);
                                activity.type1Radio.setText(activity.typeIds[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            // A State other than 1 shows the reply's Message text; a reply without
                            // Message is only printed.
                            String cartMessage = new JSONObject(cartListResult).getString("Message");
                            activity.toast.showToast(cartMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 3: // 点击提交的网络请求
                activity.loadingDialog.showLoadingRes(R.string.msg_load_ing);
                activity.submitSuggestion();
                break;
            case 4: // 提交数据返回结果
                AppUtils.dismissDialog(activity.loadingDialog);
                String tiJiaoResult = (String) msg.obj;
                try {
                    Gson gson = new Gson();
                    CartMessBean messBean = gson.fromJson(tiJiaoResult, CartMessBean.class);
                    if (messBean.State == 1) {
                        activity.toast.showToast("提交成功");
                        activity.finish();
                    } else {
                        activity.toast.showToast(messBean.Message + "");
                    }
                } catch (Exception e) {
                    // Any parse failure shows a fixed network-settings toast and keeps the screen
                    // open.
                    e.printStackTrace();
                    activity.toast.showToast("请检查网络设置");
                }
                break;
            default:
                break;
        }
    }
}
