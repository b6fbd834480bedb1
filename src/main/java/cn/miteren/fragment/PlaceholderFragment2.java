/*
 * Fragment whose entire view is one TextView with fixed text, built in code without inflating a
 * layout; StudyTabProvider uses it for both of its tabs.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.utils.AppUtils;

public class PlaceholderFragment2 extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView textView = new TextView(AppUtils.getContext());
		textView.setText("我只是一个文本");
		return textView;
	}

}
