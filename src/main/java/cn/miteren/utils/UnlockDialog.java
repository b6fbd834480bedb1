/*
 * A dialog that asks the user to unlock content, either by sharing (mode 1) or by rating the app
 * in the store (any other mode). Its texts depend on unlockType 1 to 4. Confirm and close clicks
 * are handled by UnlockDialogConfirmListener and UnlockDialogCloseListener. These read this
 * dialog's package-private fields and call back into sendUnlockMessage or doShare, and the results
 * reach the caller through the supplied Handler. The constructors differ only in whether they set
 * item, action or shareContent.
 */
package cn.miteren.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.GetChapterCountNew;
import cn.miteren.cpazhuntiku.R;

public class UnlockDialog extends Dialog {

	public static final int DEFAULT_LIMIT = 20;
	public Button unlockButton;
	private TextView titleText;
	private TextView contentOne;
	private TextView contentTwo;
	private ImageView starImage;
	private LinearLayout closeLayout;


	Handler handler;
	Context context;
	// 模式 1分享解锁 2好评解锁
	int mode = 0;
	// 决定解锁后发送给handler的消息类型
	int action = 0;
	// 解锁类型 1章节课 2试卷 3练习 4知识点
	int unlockType = 1;

	private TreeNode item;
	GetChapterCountNew.GetChapterCountChildren chapter;
	/**
	 * Static and shared by every instance. It is -1 until a store rating is confirmed for unlock
	 * type 3 or 4, when the confirm listener stores the current time in epoch milliseconds.
	 */
	public static long lastRateTime = -1;
	/**
	 * Static, so the String constructor writes one shared value. doShare on any later dialog uses
	 * it until another constructor call replaces it.
	 */
	public static String shareContent;

	public UnlockDialog(Context context, int Mode, int unlockType, Handler handler) {
		super(context, R.style.customDialog);
		this.mode = Mode;
		this.context = context;
		this.unlockType = unlockType;
		this.handler = handler;
	}

	public UnlockDialog(Context context, int Mode, int unlockType, Handler handler, TreeNode item) {
		super(context, R.style.customDialog);
		this.mode = Mode;
		this.context = context;
		this.unlockType = unlockType;
		this.handler = handler;
		this.item = item;
	}

	public UnlockDialog(Context context, int Mode, int unlockType, Handler handler, TreeNode item, int action) {
		super(context, R.style.customDialog);
		this.mode = Mode;
		this.context = context;
		this.unlockType = unlockType;
		this.handler = handler;
		this.item = item;
		this.action = action;

	}

	public UnlockDialog(Context context, int Mode, int unlockType, Handler handler, String shareContent) {
		super(context, R.style.customDialog);
		this.mode = Mode;
		this.context = context;
		this.unlockType = unlockType;
		this.handler = handler;
		this.shareContent = shareContent;

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialogunlock);

		// Needs a non-null item whose extra is a GetChapterCountChildren. Constructors without an
		// item leave it null, and onCreate then throws.
		if(unlockType == 3){
			chapter = ((GetChapterCountNew.GetChapterCountChildren)item.getExtra());
		}

		unlockButton = (Button) this.findViewById(R.id.btn_unlock);
		titleText =  (TextView) this.findViewById(R.id.prompt_title);
		contentOne =  (TextView) this.findViewById(R.id.contentone);
		contentTwo =  (TextView) this.findViewById(R.id.contenttwe);
		starImage =  (ImageView) this.findViewById(R.id.iv_unlockxing);

		closeLayout = (LinearLayout) this.findViewById(R.id.img_delectunlock);

		//提示
		if (mode==1){
			// In share mode, an unlockType outside 1 to 4 leaves the layout's own text in both
			// content views.
			titleText.setText("提示");
			starImage.setVisibility(View.GONE);
			if (unlockType == 1){
				contentOne.setText("该章节课需要分享后才能继续观看");
				contentTwo.setText("立即分享，解锁章节课！");
			}
			if (unlockType == 2){
				contentOne.setText("该试卷需要分享后才能开始考试");
				contentTwo.setText("立即分享，解锁试卷！");
			}
			if (unlockType == 3){
				contentOne.setText("该练习需要分享后才能开始练习");
				contentTwo.setText("立即分享，解锁练习！");
			}
			if (unlockType == 4){
				contentOne.setText("需要分享才能继续学习!");
				contentTwo.setText("立即分享，解锁知识点！");
			}

		}else{
			// Every mode other than 1, including the default 0, gets the rating text. contentOne
			// and contentTwo form one sentence split across the two views.
			titleText.setText("给个好评呗");
			starImage.setVisibility(View.VISIBLE);
			contentOne.setText("五星好评送好礼！现在前往应用商");
			if (unlockType == 1){
				contentTwo.setText("城给好评，立即解锁章节课！");
			}
			if (unlockType == 2){
				contentTwo.setText("城给好评，立即解锁试卷！");
			}
			if (unlockType == 3){
				contentTwo.setText("城给好评，立即解锁练习！");
			}
			if (unlockType == 4){
				contentTwo.setText("城给好评，立即解锁知识点！");
			}
		}
		// Both listeners keep a reference to this dialog and read its mode, unlockType, handler
		// and chapter when clicked.
		unlockButton.setOnClickListener(new UnlockDialogConfirmListener(this));
		closeLayout.setOnClickListener(new UnlockDialogCloseListener(this));
	}


	/**
	 * Action 0 sends what 3, action 1 sends what 4 and action 2 sends what 2, each with the item's
	 * payload. Any other action sends nothing. Actions 0 to 2 need a non-null item.
	 */
	final void sendUnlockMessage() {
		if (this.action==0){
			Message message1 = Message.obtain();
			message1.what = 3;
			message1.obj = item.getPayload();
			handler.sendMessage(message1);
		}

		if (this.action==1){
			Message message1 = Message.obtain();
			message1.what = 4;
			message1.obj = item.getPayload();
			handler.sendMessage(message1);
		}

		if (this.action==2){
			Message message1 = Message.obtain();
			message1.what = 2;
			message1.obj = item.getPayload();
			handler.sendMessage(message1);
		}
	}

	/**
	 * Forwards the static shareContent, the share target and this dialog's mode and handler to
	 * CourseUtils.shareRecommend.
	 */
	final void doShare(int shareTo) {
		CourseUtils.shareRecommend(context,shareContent,shareTo,mode,handler);
	}


	/**
	 * On the first call, show() runs onCreate. Tapping outside then closes the dialog without
	 * unlocking anything.
	 */
	public void showDialog() {
		show();

		setCanceledOnTouchOutside(true);
	}

	/**
	 * Hides this dialog safely, and never throws an exception.
	 */
	public void dismissSafely() {
		if(this==null){
			return;
		}
		try {
			dismiss();
		} catch (Exception ex) {
			// Ignore it
		}
	}

}
