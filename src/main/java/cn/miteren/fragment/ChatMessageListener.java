/*
 * Receives incoming TIM messages for ChatFragment, which creates it and registers it in onCreate.
 * Text elements are parsed as UserContentBean JSON and added to the fragment's list unless the
 * sender name is the local user's. Image elements start a download of each image variant into one
 * fresh bean, and the bean is added once its Large variant arrives.
 */
package cn.miteren.fragment;

import android.graphics.BitmapFactory;

import cn.miteren.bean.UserContentBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.List;

class ChatMessageListener implements TIMMessageListener {
    final ChatFragment owner;

    ChatMessageListener(ChatFragment owner1) {
        owner = owner1;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Every message of the batch is read in turn.
        for (final TIMMessage msg : msgs) {
        for (int i = 0; i < msg.getElementCount(); ++i) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();               //获取元素类型

            if (elemType == TIMElemType.Text) {
                //处理文本消息
                TIMTextElem e = (TIMTextElem) elem;
                DebugLog.log("收到消息:" + e.getText());
                try {
                    UserContentBean be = new Gson().fromJson(e.getText(), UserContentBean.class);
                    String lastUserName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "NickName", "");
                    // Names equal to the stored username or NickName are skipped, since
                    // addChatMessage already added the user's own message locally. Text that is
                    // not valid bean JSON is printed and dropped.
                    if (!owner.username.equals(be.name) && !lastUserName.equals(be.name)) {
                        owner.addMessage(be);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            if (elemType == TIMElemType.Image) {
                //处理图片消息
                TIMImageElem timImageElem = (TIMImageElem) elem;
                // The bean is shared by every image callback of this message only; a later image
                // message gets its own bean.
                final UserContentBean bean = new UserContentBean();
                // The fragment's pendingImage and imageProgress are reset for each image element,
                // so they reflect only the latest one.
                owner.pendingImage = bean;
                owner.imageProgress = 0;
                for (final TIMImage timImage : timImageElem.getImageList()) {//获取所有精简缩略大小图信息
                    DebugLog.log("image type: " + timImage.getType()
                            + " image size " + timImage.getSize()
                            + " image height " + timImage.getHeight()
                            + " image width " + timImage.getWidth()
                            + " imge UUid " + timImage.getUuid()
                            + "image url " + timImage.getUrl() + " sender:" + msg.getSender());
                    final TIMImageType type = timImage.getType();
                    // Only the Original variant's uuid becomes the bean's path.
                    if (type == TIMImageType.Original) {
                        owner.pendingImage.path = timImage.getUuid();
                        DebugLog.log("图片的保存路径:" + owner.pendingImage.path);
                    }
                    // Bytes arrive through this callback rather than as a return value, so the
                    // bean is filled in later; a failure is only logged.
                    timImage.getImage(new TIMValueCallBack<byte[]>() {
                        @Override
                        public void onError(int code, String desc) {          //错误码code和错误描述desc，可用于定位请求失败原因
                            DebugLog.log("======获取图片失败");
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            //SDK获取到图片的byte数据
                            if (type != TIMImageType.Snapshot) {
                                bean.imageData = data;
                            }
                            if (type == TIMImageType.Large) {
                                bean.originalBytes = data;
                                // The bean is added to the chat, with a bitmap decoded from the
                                // Large bytes, unless the sender matches the bean's name.
                                if (msg.getSender().equalsIgnoreCase(bean.name)) {
                                    DebugLog.log("已经自己发过图片");
                                } else {
                                    DebugLog.log("======重新生成图片");
                                    bean.originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    owner.addMessage(bean);
                                }
                            }
                        }
                    });
                }
            }
        }
        }
        return true;
    }
}
