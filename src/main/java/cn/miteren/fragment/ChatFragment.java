/*
 * Chat panel for a live or recorded lesson, built on the TIM SDK. onCreate registers
 * ChatMessageListener and prepares a full-screen image popup; onCreateView builds the views, then
 * either asks for an IM signature when no token is stored or asks for the live course detail, with
 * each HTTP reply going to ChatMessageHandler under its LEVEL_ request code. Outgoing chat, flower
 * and welcome messages are turned into UserContentBean JSON, appended to the messages list that
 * ChatAdapter displays, and sent as a text element on conversation. connectIm sets the connection
 * listener and then logs in; onDestroy unregisters the listeners, drops pending handler messages
 * and quits the group.
 */
package cn.miteren.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.activity.LivingActivity;
import cn.miteren.activity.OnlineVideoPlayActivity;
import cn.miteren.adapter.ChatAdapter;
import cn.miteren.adapter.EmojiAdapter;
import cn.miteren.bean.UserContentBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.ImageViewEditText;
import cn.miteren.view.NoScrollGridView;

import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends Fragment implements View.OnClickListener {
    /**
     * Target of every sendTextMessage call; nothing in this class assigns it.
     */
    TIMConversation conversation;
    /**
     * userIdentifier becomes the TIMUser identifier in login2; this class does not assign it
     * either.
     */
    String username, userIdentifier;
    /**
     * Loaded from preferences in onCreate; while empty, onCreateView requests a signature instead
     * of the live detail.
     */
    String token = "";
    /**
     * The group joined by joinGroup and left in onDestroy.
     */
    String groupId = "";
    /**
     * Sent to the handler after every append to messages so the list is redrawn.
     */
    private final int MSG_REFRESH = 5;
    /**
     * The same list object is handed to ChatAdapter, so appends here are what the adapter shows
     * after the refresh message.
     */
    ArrayList<UserContentBean> messages;
    ChatAdapter messageAdapter;
    View rootView;
    RecyclerView messageList;
    ImageViewEditText messageInput;
    private TextView sendButton;
    private ImageView sendFlowerButton;
    CustomToast imageLoader;
    PopupWindow imagePopup;
    private View popupView;
    ImageView popupImage;
    private TextView popupText;
    private RelativeLayout popupLayout;
    /**
     * Overwritten by ChatMessageListener with a fresh bean for each incoming image element.
     */
    UserContentBean pendingImage;
    /**
     * Its originalBitmap is what the save tap writes to the gallery; while null, that tap does
     * nothing.
     */
    UserContentBean selectedBean;
    /**
     * Static, so it holds the grid of whichever fragment last ran initViews.
     */
    public static NoScrollGridView emojiGrid;
    LinearLayout chatContainer;
    List<String> historyList;
    /**
     * Request codes handed to HttpRequest so the handler can tell the replies apart: LEVEL_ONE for
     * a signed-in user's signature, LEVEL_TWO for the live detail, LEVEL_THREE for a guest
     * signature.
     */
    private final int LEVEL_ONE = 2;
    private final int LEVEL_TWO = 3;
    private final int LEVEL_THREE = 4;
    /**
     * Reset to 0 by ChatMessageListener at each image element.
     */
    int imageProgress = 0;
    /**
     * Created with the fragment, added to TIMManager in onCreate and removed in onDestroy.
     */
    TIMMessageListener messageListener = new ChatMessageListener(this);//消息监听器
    /**
     * Shown as a login prompt when a visitor tries to chat; dismissed on pause and on destroy.
     */
    private LoginPromptDialog soundHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup view is built once per fragment; its layout and text view both route taps to
        // onClick below.
        popupView = AppUtils.inflateWithTheme(R.layout.tecent_chat_image);
        popupImage = (ImageView) popupView.findViewById(R.id.tecent_chat_image);
        popupText = (TextView) popupView.findViewById(R.id.tencent_chat_tv);
        popupLayout = (RelativeLayout) popupView.findViewById(R.id.tecent_chat_rll);
        popupLayout.setOnClickListener(this);
        popupText.setOnClickListener(this);
        imagePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        username = (String) PreferenceUtils.getPreference(getActivity(), "username", "");
        token = (String) PreferenceUtils.getPreference(getActivity(), "token", "");
        messages = new ArrayList<>();
        imageLoader = new CustomToast(getActivity());
        TIMManager.getInstance().addMessageListener(messageListener);
        soundHelper = new LoginPromptDialog(getActivity(), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = AppUtils.inflateWithTheme(R.layout.fragment_chat);
        rootView.setVisibility(View.VISIBLE);
        initViews();
        // The token read in onCreate picks the first request: no token means a signature must be
        // fetched first.
        if (token.equals("")) {
            requestUserSignature();

        } else {
            requestLiveDetail();

        }
        return rootView;
    }
    private void requestUserSignature() {
        String url = null;
        // A stored username gets a user signature scoped to the stored examId, both values
        // URI-encoded; without one the guest signature is requested instead.
        if (!TextUtils.isEmpty(username)) {
            String exam = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
            url = "http://coreapi.studyhub.example/api/TencentIM/GetUserIDSignature?username=" + Uri.encode(username) + "&examID=" + Uri.encode(exam);
            new HttpRequest(AppUtils.getContext(), handler, url, LEVEL_ONE).doPostJson();
        } else {//游客模式
            url = "http://coreapi.studyhub.example/api/TencentIM/GetGuestSignature";
            new HttpRequest(AppUtils.getContext(), handler, url, LEVEL_THREE).doPostJson();
        }
    }

    /**
     * Builds the TIMUser from userIdentifier and logs in with token as the signature; the outcome
     * is handled by LoginCallback.
     */
    final void login2() {
        Log.i("ytt", "login");
        // 传入TIMUser对象，用户名作为默认方式
        final TIMUser user = new TIMUser();
        user.setIdentifier(userIdentifier);

        user.setAccountType("YOUR_ACCOUNT_TYPE");
        user.setAppIdAt3rd("YOUR_SDK_APP_ID");

        TIMManager.getInstance().login(0, // SDK app id
                user,
                token, //用户帐号签名
                new LoginCallback(this));
    }

    protected void joinGroup() {
        // Only applies to join groupId; both outcomes are merely logged.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.e("ytt", "加入失败 -> " + code + ":" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("ytt", "加入成功");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (soundHelper != null) soundHelper.dismissSafely();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed and pending handler messages dropped so no SDK callback or queued
        // refresh touches this fragment after it is gone.
        messages.clear();
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().setConnectionListener(null);
        handler.removeCallbacksAndMessages(null);
        // soundHelper is always created in onCreate, so no null check is needed here.
        soundHelper.dismissSafely();

        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.e("ytt", "加入失败 -> " + code + ":" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("ytt", "加入成功");
            }
        });
    }

    protected void requestLiveDetail() {
        String url = null;
        String liveId = "";
        // The live id comes from whichever of the two host activities holds this fragment; any
        // other host leaves it empty, and the method returns without a request.
        if (getActivity() instanceof LivingActivity) {
            liveId  = ((LivingActivity) getActivity()).getLiveId();
        } else if (getActivity() instanceof OnlineVideoPlayActivity) {
            liveId  = ((OnlineVideoPlayActivity) getActivity()).getLiveId();
        }
        DebugLog.log("ChatFragment liveID:"+liveId);
        if (TextUtils.isEmpty(liveId))return;
        url = "http://api.studyhub.example/live/livecourse.ashx?t=detail&id=" + liveId;
        new HttpRequest(getActivity(), handler, url, LEVEL_TWO).doPostJson();

    }

    @Override
    public void onResume() {
        super.onResume();
        username = (String) PreferenceUtils.getPreference(getActivity(), "username", "");
    }

    private void initViews() {
        // The current list is passed in and replaced by the returned one.
        historyList = AppUtils.getEmojiTags(historyList);
        messageList = (RecyclerView) rootView.findViewById(R.id.sms_list);
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sendFlowerButton = (ImageView) rootView.findViewById(R.id.user_send_flower);
        sendFlowerButton.setOnClickListener(this);
        chatContainer = (LinearLayout) rootView.findViewById(R.id.fragment_chat_rll);
        messageAdapter = new ChatAdapter(getActivity(), messages);
        messageAdapter.setUserName(username);
        rootView.findViewById(R.id.input_emjo).setOnClickListener(this);
        emojiGrid = (NoScrollGridView) rootView.findViewById(R.id.frgament_gv);
        emojiGrid.setAdapter(new EmojiAdapter(getActivity()));//表情
        emojiGrid.setOnItemClickListener(new EmojiItemClickListener(this));
        messageList.setAdapter(messageAdapter);
        // The red welcome notice is added as a list header only inside LivingActivity when no
        // recorded video is set, with 8 dp of padding on each side.
        if (getActivity() instanceof LivingActivity &&((LivingActivity) getActivity()).getRecordVideo() == null) {
            TextView statusView = new TextView(getActivity());
            String referInfo = "童鞋，欢迎来到" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "直播间！为营造良好的学习氛围和健康的网络环境，请您在发言时文明用语。\n\n主讲:" + ((LivingActivity) getActivity()).getTeacherName();
            statusView.setText(referInfo);
            statusView.setTextColor(Color.parseColor("#ff0000"));
            statusView.setPadding(AppUtils.dpToPx(8.0), AppUtils.dpToPx(8.0), AppUtils.dpToPx(8.0), AppUtils.dpToPx(8.0));
            messageAdapter.addHeader(statusView);
        }
        // Item taps, text changes, focus, key presses and the send button are all handled by
        // separate listener classes that receive this fragment.
        messageAdapter.setItemClickListener(new ChatItemClickListener(this));
        messageInput = (ImageViewEditText) rootView.findViewById(R.id.sms_message);
        messageInput.addTextChangedListener(new InputTextWatcher(this));
        messageInput.setOnFocusChangeListener(new EditFocusListener(this));
        messageInput.setOnKeyListener(new EnterKeyListener(this));
        sendButton = (TextView) rootView.findViewById(R.id.sendMessage);
        sendButton.setOnClickListener(new SendClickListener(this));

    }

    /**
     * Replies from HttpRequest and the MSG_REFRESH messages posted by the add methods both arrive
     * here.
     */
    private Handler handler = new ChatMessageHandler(this);

    public void addChatMessage(String fromUserName, String newMessage, int type) {
        // Type 3 is the room-entry welcome; any other type is a user chat message, for example the
        // flower tap passes 0.
        if (type != 3) {
            boolean isVisisitior = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
            // A visitor only sees the login prompt; nothing is added or sent.
            if (isVisisitior){//游客模式则提示登录或者注册
                soundHelper.checkAndShow();
            }else {//登录用户则正常聊天
                UserContentBean bean = new UserContentBean();
                // A non-empty NickName preference takes precedence over fromUserName as the shown
                // sender.
                String lastUserName= (String) PreferenceUtils.getPreference(AppUtils.getContext(), "NickName", "");
                if (TextUtils.isEmpty(lastUserName)) {
                    bean.name = fromUserName;
                } else {
                    bean.name = lastUserName;
                }
                bean.content = newMessage;
                bean.level = type;
                // The bean is serialized and parsed back, so the list holds a separate copy while
                // the same JSON text is what gets sent.
                Gson gson = new Gson();
                String content = gson.toJson(bean);
                UserContentBean temp = gson.fromJson(content, UserContentBean.class);
                //添加到消息队列中
                messages.add(temp);
                handler.sendEmptyMessage(MSG_REFRESH);
                // Sending before the IM login has set conversation throws a NullPointerException,
                // which the catch in sendTextMessage only prints.
                sendTextMessage(gson.toJson(bean));
            }
        } else {//进入直播间的欢迎消息
            UserContentBean bean = new UserContentBean();
            String lastUserName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "NickName", "");
            if (TextUtils.isEmpty(lastUserName)) {
                bean.name = fromUserName;
            } else {
                bean.name = lastUserName;
            }
            // The welcome text embeds the name chosen above, so a stored NickName appears there
            // too.
            bean.content = "欢迎" + bean.name + "进入直播间";
            bean.level = type;
            Gson gson = new Gson();
            String content = gson.toJson(bean);
            UserContentBean temp = gson.fromJson(content, UserContentBean.class);
            messages.add(temp);
            handler.sendEmptyMessage(MSG_REFRESH);
            sendTextMessage(gson.toJson(bean));
        }
    }

    /**
     * Used by ChatMessageListener for incoming messages; no sending happens here.
     */
    public void addMessage(UserContentBean message) {
        messages.add(message);
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    /**
     * 连接IM
     */
    public void connectIm(){
        // The listener is set before login so connection events raised during login are seen.
        TIMManager.getInstance().setConnectionListener(connectionListener);
        login2();
    }
    /** 发送文本消息：Send group text message
     * @param contents*/
    private void sendTextMessage(final String contents) {
    Log.i("ytt", "sendMessage");
        try {
            /** 隐藏输入法 ：Hide soft input*/
            AppUtils.hideKeyboard(getActivity(), rootView);
            // Any non-GONE emoji grid is collapsed and the flower button restored, the same layout
            // toggleInputMode(false) produces.
            if (emojiGrid.getVisibility() == View.VISIBLE || emojiGrid.getVisibility() == View.INVISIBLE) {
                emojiGrid.setVisibility(View.GONE);
                sendFlowerButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
            }
//        向目标发送消息
            TIMMessage msg = new TIMMessage();
//        添加文本内容
            TIMTextElem elem = new TIMTextElem();
            elem.setText(contents);
            // The message is sent only when addElement returns 0; otherwise it is silently not
            // sent.
            if (msg.addElement(elem) == 0) {
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调

                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        Log.d("ytt", "SendMsg failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {//发送消息成功
                        Log.d("ytt","SendMsg ok");

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The counter alternates 0 and 1: from 0 a tap makes it 1 and shows the grid; the next
            // tap makes it 2, hides the grid, and the modulo resets it to 0.
            case R.id.input_emjo:
                emojiToggleCount++;
                if (emojiToggleCount % 2 == 0) {
                    emojiGrid.setVisibility(View.GONE);
                    if (getActivity() instanceof LivingActivity) ((LivingActivity) getActivity()).showAd(true);

                } else {
                    emojiGrid.setVisibility(View.VISIBLE);
                    // Turning focusability off clears the input's focus; the next call makes it
                    // focusable by touch again.
                    messageInput.setFocusable(false);
                    messageInput.setFocusableInTouchMode(true);
                    AppUtils.hideKeyboard(getActivity(), rootView);
                    if (getActivity() instanceof LivingActivity) ((LivingActivity) getActivity()).showAd(false);
                }
                emojiToggleCount %= 2;
                break;

            case R.id.user_send_flower:
                // A flower is an ordinary chat message, so visitors get the login prompt here too.
                addChatMessage(username, "[鲜花]", 0);
                break;
            case R.id.tecent_chat_rll:
                DebugLog.log("点击布局");
                if (imagePopup.isShowing()) {
                    imagePopup.dismiss();
                }
                break;
            case R.id.tencent_chat_tv:
                DebugLog.log("点击保存图片");
                if (selectedBean != null) {
                    try {
                        // The bitmap is stored with a fixed title and description; on failure the
                        // exception is printed and the popup stays open.
                        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), selectedBean.originalBitmap, "title", "description");
                        DebugLog.log("图片已经保存");
                        Toast.makeText(AppUtils.getContext(), "图片已保存", Toast.LENGTH_SHORT).show();
                        if (imagePopup.isShowing()) {
                            imagePopup.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }

    }

    private int emojiToggleCount =0;
    // true 显示发送按钮，false 显示送花按钮
    public void toggleInputMode(boolean showMode) {
        // Each branch first checks the current visibility, so repeating the same mode changes
        // nothing.
        if (showMode && sendButton.getVisibility() != View.VISIBLE) {
            sendFlowerButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else if (!showMode && sendButton.getVisibility() != View.GONE) {
            sendFlowerButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts true and is updated only by connectionListener below.
     */
    boolean connected = true;
    TIMConnListener connectionListener=new TIMConnListener() {
        @Override
        public void onConnected() {
            Log.e("ytt","connected");
            connected = true ;
        }

        @Override
        public void onDisconnected(int code, String desc) {
            Log.e("ytt","disconnected, code: " + code + ", desc: " + desc);
            if(connected){
                connected = false;
            }

        }

        @Override
        public void onWifiNeedAuth(String name) {
            Log.e("ytt","net need auth: " + name);

        }
    };

}
