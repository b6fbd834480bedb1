/*
 * Base fragment that builds its content view once through createContentView and keeps returning
 * that same view. It runs loadData only on the first onActivityCreated of each instance, and
 * onCreate stores the host activity in context for subclasses.
 */
package cn.miteren.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// 复用根布局，只在首次 onActivityCreated 时加载数据的 Fragment 基类
public abstract class BaseLazyFragment extends Fragment {

    protected Context context;
    /**
     * 刷新数据初始加载标记
     */
    private Boolean loaded = false;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createContentView(inflater);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loaded is never reset, so later onActivityCreated calls for the same instance skip
        // loadData.
        if (!loaded) {
            loadData();
            loaded = true;
        }
    }


    @Override
    public void onDestroyView() {
        // The kept view is removed from its old parent so the next onCreateView can hand it to a
        // new container.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);

    }

    /**
     * 首次创建时执行的初始化方法
     */
    public abstract void loadData();


    protected abstract View createContentView(LayoutInflater inflater);


}
