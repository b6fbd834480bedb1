/*
 * Fragment for voice analysis that only shows a layout inflated through AppUtils.inflateWithTheme,
 * ignoring the passed inflater and container. It keeps no state and makes no requests.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

/**
 * Desc   :  语音解析
 */
public class VoiceAnaynisFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       return AppUtils.inflateWithTheme(R.layout.fragment_voice_anay);
    }
}
