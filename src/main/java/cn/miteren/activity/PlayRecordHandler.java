/*
 * Applies replies for the play record screen. Code 1 shows loading and starts loadRecords, code 2
 * parses the JSON record list into the adapter, codes 110 and 111 switch edit mode from arg1, and
 * code 4 only logs a video reply. The list view and the empty-state text are kept apart, with one
 * visible and the other gone.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.PlayCodeInfoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

 class PlayRecordHandler extends Handler {

    PlayRecordHandler(Activity_PlayRecord playRecord) {
        super();
        this.playRecord = playRecord;
    }

    final Activity_PlayRecord playRecord;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                playRecord.networkHelper.showLoadingRes(R.string.msg_load_ing);
                playRecord.loadRecords();
                break;
            case 2:
                AppUtils.dismissDialog(playRecord.networkHelper);
                String webDateResult = (String) msg.obj;
                DebugLog.log("WEB_DATE_SU返回结果:" + webDateResult);
                try {
                    Gson gson = new Gson();
                    PlayCodeInfoBean playCodeInfoBean = gson.fromJson(webDateResult, PlayCodeInfoBean.class);
                    // With State 1 the list is shown first and swapped for the empty text only
                    // when Data has 0 entries; the adapter still receives that empty list, so old
                    // rows are cleared.
                    if (playCodeInfoBean.State == 1) {
                        playRecord.recordListView.setVisibility(View.VISIBLE);
                        playRecord.noRecordText.setVisibility(View.GONE);
                        if (playCodeInfoBean.Data.size() == 0){
                            playRecord.recordListView.setVisibility(View.GONE);
                            playRecord.noRecordText.setVisibility(View.VISIBLE);
                        }
                        playRecord.records = (ArrayList<PlayCodeInfoBean.PlayCodeInfoData>) playCodeInfoBean.Data;
                        playRecord.recordAdapter.setRecords(playRecord.records);
                        playRecord.recordAdapter.notifyDataSetChanged();
                    } else {
                        // Any other State shows the server Message together with the empty text.
                        playRecord.toast.showToast(playCodeInfoBean.Message + "");
                        playRecord.recordListView.setVisibility(View.GONE);
                        playRecord.noRecordText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A parse failure, such as malformed JSON or a missing Data that throws on
                    // size, falls back to the empty-state view.
                    e.printStackTrace();
                    playRecord.recordListView.setVisibility(View.GONE);
                    playRecord.noRecordText.setVisibility(View.VISIBLE);
                }
                break;
            case 110: // 编辑状态
                // arg1 carries the new edit mode value; code 110 passes true and code 111 passes
                // false to updateDeleteButton along with it.
                playRecord.editMode = msg.arg1;
                playRecord.updateDeleteButton(true, playRecord.editMode);
                break;
            case 111: // 非编辑状态
                playRecord.editMode = msg.arg1;
                playRecord.updateDeleteButton(false, playRecord.editMode);
                break;
            case 4:
                AppUtils.dismissDialog(playRecord.networkHelper);
                String videoPlayString = (String) msg.obj;
                DebugLog.log("WEB_VIDEO_DATE_SU返回结果:" + videoPlayString);
                break;
            default:
                break;
        }
    }
}
