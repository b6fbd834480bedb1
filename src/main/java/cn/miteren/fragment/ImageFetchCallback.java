/*
 * Collects the two image downloads for one incoming image message. Each successful fetch,
 * thumbnail or original, decodes its bytes into the owner's pendingImage and raises the owner's
 * imageProgress. The fetch that brings the count to 2 adds the pending item to the message list.
 * Both the counter and the pending item live on the owner, so every callback for one image shares
 * them, and a failed fetch only logs and does not count.
 */
package cn.miteren.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import cn.miteren.utils.DebugLog;

/**
 * 图片获取回调（Bitmap 或 原始数据）
 */
class ImageFetchCallback implements TIMValueCallBack<byte[]> {
    /**
     * Message listener whose owner fragment holds the shared counter and pending image.
     */
    final ChatMessageListener holder;
    final TIMImageType imageType;
    final TIMMessage message;
    ImageFetchCallback(ChatMessageListener holder, TIMImageType imageType, TIMMessage message) {
        this.holder = holder;
        this.imageType = imageType;
        this.message = message;
    }

    @Override
    public void onSuccess(byte[] data) {
        handleImageBytes(data);
    }

    @Override
    public void onError(int i, String s) {
        DebugLog.log("getImage failed. code: " + i + " errmsg: " + s);
    }

    public void handleImageBytes(byte[] data) {
        DebugLog.log("getImage success. data size: " + data.length);

        if (imageType == TIMImageType.Thumb) { // 小图
            // Example: from 0, the thumbnail makes 1 and the original makes 2, in either order,
            // which triggers the add below.
            holder.owner.imageProgress++;
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            holder.owner.pendingImage.thumbBitmap = bmp;
            // Only the thumbnail branch records the sender, so the name is set once the thumbnail
            // arrives.
            holder.owner.pendingImage.name = message.getSender();
            DebugLog.log("发送图片的用户名:" + holder.owner.pendingImage.name);

        } else if (imageType == TIMImageType.Original) { // 原图
            holder.owner.imageProgress++;
            holder.owner.pendingImage.originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            holder.owner.pendingImage.originalBytes = data;

        }
        if (holder.owner.imageProgress == 2) { // 加入到消息列表中
            DebugLog.log("设置图片信息");
            // Pushing the counter to -100 means any further increments reach only -99 or -98, so
            // the same pending item cannot be added twice.
            holder.owner.imageProgress = -100;
            holder.owner.addMessage(holder.owner.pendingImage);
        }
        DebugLog.log("num="+holder.owner.imageProgress);
    }
}
