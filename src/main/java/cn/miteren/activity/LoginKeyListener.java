/*
 * Lets the Enter key call the login activity's login(); returning false leaves the key event to
 * the view's normal handling.
 */
package cn.miteren.activity;

import android.view.KeyEvent;
import android.view.View;

class LoginKeyListener implements View.OnKeyListener {
	final Activity_Login activity;
	LoginKeyListener(Activity_Login activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			activity.login();
		}
		return false;
	}
}
