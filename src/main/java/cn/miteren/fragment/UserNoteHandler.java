/*
 * Updates StartTestFragment's note panel from server replies, chosen by msg.what: 1 loads the
 * user's note, 2 confirms a submission and reloads notes, and 3 handles deletion. The panel
 * switches between an input layout and a display layout, and every failure path while loading
 * falls back to input.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.GetUserNoteInfo;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class UserNoteHandler extends Handler {
	private final StartTestFragment fragment;

	UserNoteHandler(StartTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1://获取用户笔记
				try {
					String result = (String) msg.obj;
					DebugLog.log("StartTestFragment userNote:" + result);
					Gson gson = new Gson();
					GetUserNoteInfo noteInfo = gson.fromJson(result, GetUserNoteInfo.class);
					if (noteInfo.ResultCode == 0) {
						// A note counts as present only when NoteContent is non-null, so an empty
						// string still shows the display layout.
						if (noteInfo.Data.NoteContent != null) {
							fragment.inputNoteLayout.setVisibility(View.GONE);
							fragment.showNoteLayout.setVisibility(View.VISIBLE);
							// Prefixing "" displays a null value as the text "null".
							fragment.showNoteText.setText("" + noteInfo.Data.NoteContent);
							fragment.showNoteTime.setText("" + noteInfo.Data.CreateTime);
						} else {
							fragment.inputNoteLayout.setVisibility(View.VISIBLE);
							fragment.showNoteLayout.setVisibility(View.GONE);
						}
					} else {
						fragment.inputNoteLayout.setVisibility(View.VISIBLE);
						fragment.showNoteLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Parse errors and null fields fall back to the input layout, the same as a
					// non-zero ResultCode.
					fragment.inputNoteLayout.setVisibility(View.VISIBLE);
					fragment.showNoteLayout.setVisibility(View.GONE);
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					String result = (String) msg.obj;
					DebugLog.log("StartTestFragment userNote:" + result);
					// Success is shown without parsing the reply; loadNotes then fetches the note
					// again.
					fragment.toast.show("提交成功");
					fragment.loadNotes();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				DebugLog.log("删除用户笔记:" + msg.obj);
				String noteInfo = (String) msg.obj;
				try {
					Gson gson = new Gson();
					AppointmentInfo res = gson.fromJson(noteInfo, AppointmentInfo.class);
					// The server's Message is shown whatever the ResultCode; only code 0 clears
					// both text fields and returns the panel to input.
					fragment.toast.show(res.Message + "");
					if (res.ResultCode == 0) {
						fragment.showNoteText.setText("");
						fragment.noteInput.setText("");
						fragment.inputNoteLayout.setVisibility(View.VISIBLE);
						fragment.showNoteLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
