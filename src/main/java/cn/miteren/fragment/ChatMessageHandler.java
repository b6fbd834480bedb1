/*
 * Drives the chat join sequence from replies posted to the main thread. Codes 2, for a signed-in
 * user, and 4, for a guest, both yield a signature token and an identifier and then call
 * requestLiveDetail. Code 3 supplies the chat room id and starts connectIm, and code 5 refreshes
 * the message list. For codes 2 and 4 a non-zero ResultCode shows a join-failed notice, code 3
 * ignores any State other than 1, and parse errors are only printed.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.LoginBean;
import cn.miteren.bean.PPLiveChatRoomBean;
import cn.miteren.bean.TecentAlreadLoginBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class ChatMessageHandler extends Handler {
    final ChatFragment owner;
    ChatMessageHandler(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                String ressage = (String) msg.obj;
                DebugLog.log("ChatFragment chatroom:" + ressage);
                try {
                    // 加入聊天
                    Gson gson = new Gson();
                    PPLiveChatRoomBean tecentChatBean = gson.fromJson(ressage, PPLiveChatRoomBean.class);
                    // This reply signals success with State 1, unlike the ResultCode 0 checked for
                    // codes 2 and 4.
                    if (tecentChatBean.State == 1) {
                        owner.groupId = tecentChatBean.Data.ChatRoomId;
                        owner.connectIm();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                String anmessage1 = (String) msg.obj;
                DebugLog.log("TencentChat:" + anmessage1);
                try {
                    // 加入聊天
                    Gson gson = new Gson();
                    TecentAlreadLoginBean tecentChatBean = gson.fromJson(anmessage1, TecentAlreadLoginBean.class);
                    if (tecentChatBean.ResultCode == 0) {
                        owner.token = tecentChatBean.Data.Signature;
                        // The numeric user id becomes the string identifier through concatenation
                        // with an empty string.
                        owner.userIdentifier = tecentChatBean.Data.UserID + "";
                        owner.requestLiveDetail();
                    } else {
                        owner.imageLoader.showMessage("加入聊天失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                String anmessage = (String) msg.obj;
                DebugLog.log("ChatFragment tokenGesuest:" + anmessage);
                try {
                    // 加入聊天
                    Gson gson = new Gson();
                    LoginBean tecentChatBean = gson.fromJson(anmessage, LoginBean.class);
                    if (tecentChatBean.ResultCode == 0) {
                        // The guest name serves both as the display name given to the adapter and
                        // as the login identifier.
                        owner.username = tecentChatBean.Data.GuestName;
                        owner.messageAdapter.setUserName(owner.username);
                        owner.userIdentifier = owner.username;
                        owner.token = tecentChatBean.Data.Signature;
                        owner.requestLiveDetail();
                    } else {
                        owner.imageLoader.showMessage("加入聊天失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // The whole message list is handed to the adapter again, then the view scrolls to
                // count minus one, which is the index of the newest message.
                owner.messageAdapter.appendData(owner.messages);
                owner.messageList.scrollToPosition(owner.messageList.getAdapter().getItemCount() - 1);
                break;
        }
    }
}
