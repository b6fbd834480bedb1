/*
 * Shows only a fixed text label, built in code as a TextView with no layout file and no data
 * loading.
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

public class PlaceholderFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created with AppUtils.getContext() rather than the inflater's or the activity's context.
        TextView textView = new TextView(AppUtils.getContext());
        textView.setText("我是套餐介绍");
        return textView;
    }
}
