package cn.miteren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

/**
 * 加载指示对话框。
 */
public class LoadingDialog extends Dialog {

	/**
	 * Holds the last text passed to setMessage, updateMessage or the showLoading variants; null
	 * until one of them runs.
	 */
	private String message = null;
	private TextView messageView;
	private ProgressBar progressBar;

	/**
	 * Taps outside the dialog never close it, though the back key still can unless
	 * showLoadingLocked is used.
	 */
	public LoadingDialog(Activity activity) {
		super(activity, R.style.customDialog);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialogload);
		messageView = (TextView) findViewById(R.id.dialogload_message);
	}

	/**
	 * Resolves the string resource through the dialog's context and hands it to setMessage.
	 */
	public void setMessageRes(int message) {
		setMessage(getContext().getResources().getString(message));
	}

	/**
	 * Sets the message of this dialog, creating the dialog first if it is not yet created.
	 *
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
		create();
		messageView.setText(this.message);
	}

	/**
	 * @return The set of message, or null.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Stores the text without touching any view, so it is safe to call before the dialog is
	 * created.
	 */
	public void updateMessage(String message) {
		this.message = message;
	}

	/**
	 * Outside taps are disabled again after show, keeping the rule set in the constructor.
	 */
	public void showLoading() {
		show();
		setCanceledOnTouchOutside(false);
	}

	public void showLoadingRes(int resId) {
		message = AppUtils.getContext().getResources().getString(resId);
		updateMessage(message);
		show();
	}

	public void showLoadingMessage(String message) {
		updateMessage(message);
		show();
	}

	/**
	 * When locked is true the back key cannot cancel the dialog; the flag persists for later
	 * shows.
	 */
	public void showLoadingLocked(boolean locked) {
		setCancelable(!locked);
		show();
	}

	public void showLoadingResLocked(int resId, boolean locked) {
		message = getContext().getResources().getString(resId);
		updateMessage(message);
		setCancelable(!locked);
		show();
	}

	/**
	 * Hides the progress dialog safely, and never throws an exception.
	 */
	public void dismissSafely() {
		// Any exception from dismiss is swallowed so callers can dismiss without checking state.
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
