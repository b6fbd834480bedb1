/*
 * Applies server replies for a TestQuestionFragment's note and chapter-mark requests, chosen by
 * message code. Code 1 shows a loaded note or the note input. Code 2 confirms a submitted note and
 * reloads notes, 3 handles the chapter-mark reply and 4 handles note deletion. Each JSON parse is
 * wrapped, so a bad reply is logged rather than thrown.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.GetUserMarkBean;
import cn.miteren.bean.GetUserNoteInfo;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class StartTestHandler extends Handler {
    final TestQuestionFragment startTestAllFragment;

    StartTestHandler(TestQuestionFragment fragment) {
        startTestAllFragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String result = (String) msg.obj;
                DebugLog.log("StartTestFragment userNote:" + result);
                Gson gson = new Gson();
                try {
                    GetUserNoteInfo note = gson.fromJson(result, GetUserNoteInfo.class);
                    // A note is shown only when ResultCode is 0 and NoteContent is non-null. Any
                    // other reply, including a missing Data that throws into the catch, shows the
                    // input layout instead. A null CreateTime still displays, as the text null.
                    if (note.ResultCode == 0 && note.Data.NoteContent != null) {
                        startTestAllFragment.inputNoteLayout.setVisibility(View.GONE);
                        startTestAllFragment.showNoteLayout.setVisibility(View.VISIBLE);
                        startTestAllFragment.showNoteText.setText(note.Data.NoteContent + "");

                        startTestAllFragment.showNoteTime.setText(note.Data.CreateTime + "");
                        return;
                    }
                    startTestAllFragment.inputNoteLayout.setVisibility(View.VISIBLE);
                    startTestAllFragment.showNoteLayout.setVisibility(View.GONE);
                    return;
                } catch (Exception e) {
                    startTestAllFragment.inputNoteLayout.setVisibility(View.VISIBLE);
                    startTestAllFragment.showNoteLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                    return;
                }
            case 2:
                DebugLog.log("StartTestFragment userNote:" + ((String) msg.obj));
                startTestAllFragment.toaster.showToast("提交成功");
                // The submit reply itself is not parsed; success is announced and the notes are
                // fetched again.
                startTestAllFragment.loadUserNotes();
                return;
            case 3:
                DebugLog.log("标记章节:" + msg.obj);
                String markResult =(String) msg.obj;
                try {
                    GetUserMarkBean getUserMarkBean = new Gson().fromJson(markResult, GetUserMarkBean.class);
                    if (getUserMarkBean.ResultCode == 0) {
                        startTestAllFragment.markChapterSection.setVisibility(View.GONE);
                        // ChoiceItemClickListener sets ready2 when a right answer to an unmarked
                        // type "9" question triggers the mark request. Only then does a successful
                        // mark send the delayed update.
                        if (startTestAllFragment.ready2) {
                            //改变题目的状态
                            startTestAllFragment.activity.sendDelayedUpdate();
                        }
                    } else {
                        // A non-zero ResultCode keeps the mark section visible; a parse failure
                        // leaves it unchanged.
                        startTestAllFragment.markChapterSection.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4:
                DebugLog.log("删除用户笔记:" + msg.obj);
                String deleteNote =(String) msg.obj;
                Gson geson = new Gson();
                try {
                    AppointmentInfo deleteNoteInfo = geson.fromJson(deleteNote, AppointmentInfo.class);
                    // The server message is toasted whatever the ResultCode. Only 0 clears the
                    // shown note and the input field and switches back to the input layout.
                    startTestAllFragment.toaster.showToast("" + deleteNoteInfo.Message);
                    if (deleteNoteInfo.ResultCode == 0) {
                        startTestAllFragment.showNoteText.setText("");
                        startTestAllFragment.noteInput.setText("");
                        startTestAllFragment.inputNoteLayout.setVisibility(View.VISIBLE);
                        startTestAllFragment.showNoteLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

}
