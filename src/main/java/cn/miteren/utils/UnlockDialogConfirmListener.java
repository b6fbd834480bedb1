/*
 * Handles the unlock dialog's confirm button. It dismisses the dialog first, then acts on its mode
 * and unlockType. In share mode it sends a chapter-lesson unlock through sendUnlockMessage, what 7
 * for a paper, or what 31 with the chapter for an exercise, or it shares directly for a knowledge
 * point. In rating mode it opens the store page, then sends the chapter-lesson message or what 6
 * for a paper, or records the time in UnlockDialog.lastRateTime.
 */
package cn.miteren.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import java.util.Date;

class UnlockDialogConfirmListener implements android.view.View.OnClickListener {

    final UnlockDialog dialog;

    UnlockDialogConfirmListener(UnlockDialog dialog) {
       this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing does not clear the dialog's fields, so the checks below can still read them.
        dialog.dismissSafely();
        if(dialog.mode==1){
            if(dialog.unlockType==1){
                dialog.sendUnlockMessage();
            }
            if(dialog.unlockType==2){
                Message message = Message.obtain();
                message.what = 7;
                dialog.handler.sendMessage(message);
            }
            if(dialog.unlockType==3){
                Message message = Message.obtain();
                message.what = 31;
                message.obj = dialog.chapter;
                dialog.handler.sendMessage(message);
            }
            if(dialog.unlockType==4){
                dialog.doShare(6);
            }
        }
        // Only modes 1 and 2 act here. Any other mode only closes the dialog, even though
        // UnlockDialog shows rating text for it.
        if(dialog.mode==2){
            try{
                //跳转到手机上的应用商城
                Uri uri = Uri.parse("market://details?id=" + AppUtils.getContext().getPackageName());
                // If no store app handles the market URI, startActivity throws
                // ActivityNotFoundException. The catch lets the unlock steps below still run.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Needed because the stored context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(dialog.unlockType==1){
                dialog.sendUnlockMessage();
            }
            if(dialog.unlockType==2){
                Message message = Message.obtain();
                message.what = 6;
                dialog.handler.sendMessage(message);
            }
            if(dialog.unlockType==3){
                // For exercises and knowledge points no message is sent here. Only the rating time
                // is stored, in epoch milliseconds.
                UnlockDialog.lastRateTime = new Date().getTime();
            }
            if(dialog.unlockType==4){
                UnlockDialog.lastRateTime = new Date().getTime();
            }
        }
    }
}
