/*
 * Shows a course description as HTML in a WebView and hides the tip text once content is present.
 * The text arrives either as the "courseDetail" argument read in onCreate or through
 * setCourseDetail. setCourseDetail always sets the field. It loads the text straight into an
 * existing WebView, or, before the view is built, also stores the text as the argument.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

public class CourseDetailFragment extends Fragment {
    private WebView webView;
    private TextView tipView;
    private String courseDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseDetail = getArguments().getString("courseDetail");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = AppUtils.inflateWithTheme(R.layout.fragment_self_course_detail);
        webView = (WebView) mainView.findViewById(R.id.fragment_self_course_wv);
        tipView = (TextView) mainView.findViewById(R.id.fragment_self_course_tv);
        // Null or empty text leaves both views at the visibility the layout gives them.
        if (!TextUtils.isEmpty(courseDetail)) {
            webView.loadData(courseDetail, "text/html;charset=UTF-8", null);
            webView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }
        return mainView;
    }

    public void setCourseDetail(String courseDetail) {
        this.courseDetail = courseDetail;
        // webView is only assigned in onCreateView, so null here means the view has not been built
        // yet.
        if (webView != null) {
            webView.loadData(courseDetail, "text/html;charset=UTF-8", null);
            webView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("courseDetail", courseDetail);
            setArguments(bundle);
        }
    }
}
