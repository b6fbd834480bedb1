/*
 * Opens a full-screen popup with the original image when a chat row that holds one is clicked. The
 * click payload is the row position as an Integer and indexes the owner's message list. Rows
 * without an original bitmap do nothing, and a bad cast or an out-of-range index is caught and
 * printed.
 */
package cn.miteren.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;

import cn.miteren.bean.UserContentBean;
import cn.miteren.interf.OnRecyclerViewItemClickListener;
import cn.miteren.utils.DebugLog;

class ChatItemClickListener implements OnRecyclerViewItemClickListener {
    final ChatFragment owner;
    ChatItemClickListener(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, Object data) {
        DebugLog.log("聊天点击的条目：" + data);
        UserContentBean info = null;
        try {
            info = owner.messages.get((Integer) data);
            if (info.originalBitmap != null) {
                // Remembers the tapped message on the owner so later actions on the popup can
                // refer to it.
                owner.selectedBean = info;
                DebugLog.log("点击的是图片");
                owner.popupImage.setImageBitmap(null);
                owner.popupImage.setImageBitmap(info.originalBitmap);
                owner.imagePopup.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
                owner.imagePopup.showAtLocation(view, Gravity.FILL, 0, 0);
                // Focus and outside-touch are set after the window is shown, so update() is needed
                // to apply them to the visible popup.
                owner.imagePopup.setFocusable(true);
                owner.imagePopup.setOutsideTouchable(true);
                owner.imagePopup.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
