/*
 * Shows a product's course structure for SelfExamCourseDetailActivity as a three-level tree in a
 * RecyclerView. Products sit at level 0, their Children at level 1 and those Children at level 2;
 * the rows are flattened, linked by TreeBuilder and handed to RecordGroupAdapter. Products arrive
 * through the "contentData" argument or setProducts. If the view does not exist yet they wait in
 * the arguments and are built in onCreateView. onResume also completes a rate-to-unlock flow by
 * checking how long ago UnlockDialog recorded a rating visit.
 */
package cn.miteren.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.miteren.activity.SelfExamCourseDetailActivity;
import cn.miteren.adapter.RecordGroupAdapter;
import cn.miteren.bean.ChildrenSingle;
import cn.miteren.bean.SelfDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ClassItem;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.TreeBuilder;
import cn.miteren.utils.TreeNode;
import cn.miteren.utils.UnlockDialog;
import cn.miteren.view.SelfPagerScrollViewPager;

import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SelfCourseFragment extends Fragment {
  /**
   * Null until supplied through the arguments or setProducts.
   */
  private List<SelfDetailBean.Data.ProductsList> products;
  private RecordGroupAdapter adapter;
  private RecyclerView recyclerView;
  private LinkedList<TreeNode> treeItems = new LinkedList();
  private List<TreeNode> flatItems = new ArrayList();
  private CustomToast toastHelper;
  private LoadingDialog loadingDialog;
  private final int msgCodeSixteen = 16;
  private final int msgCodeTwenty = 20;
  private SelfPagerScrollViewPager pager;
  private int pagerIndex;
  /**
   * Receives the messages posted by the adapter and by shareRecommend; onDestroy clears it.
   */
  private Handler handler = new CourseDetailHandler(this);

  public SelfCourseFragment() {
  }

  @SuppressLint({"ValidFragment"})
  public SelfCourseFragment(SelfPagerScrollViewPager pager, int pagerIndex) {
    this.pager = pager;
    this.pagerIndex = pagerIndex;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(this.getArguments() != null) {
      // Picks up a list parked by setProducts when it was called before the view existed.
      this.products = (List<SelfDetailBean.Data.ProductsList>) this.getArguments().get("contentData");
    }

    this.loadingDialog = new LoadingDialog(this.getActivity());
    this.toastHelper = new CustomToast(this.getActivity());
  }

  public void onResume() {
    super.onResume();
    // A positive lastRateTime means a rating visit is pending. Elapsed time is cut to whole
    // seconds, e.g. 10,999 ms gives 10, which is not above 10 and counts as too short.
    if(UnlockDialog.lastRateTime > 0L) {
      long dur = (new Date()).getTime() - UnlockDialog.lastRateTime;
      dur /= 1000L;
      if(dur > 10L) {
        CourseUtils.shareRecommend(getActivity(), UnlockDialog.shareContent, 6, 2, this.handler);
      } else {
        this.toastHelper.showText("啊哦，时间太短，没收到您的好评哦~");
        UnlockDialog.shareContent = "";
      }

      // Reset in both branches so each rating visit is judged only once.
      UnlockDialog.lastRateTime = -1L;
    }

  }

  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = AppUtils.inflateWithTheme(R.layout.fragment_self_course_elv);
    this.recyclerView = (RecyclerView) view.findViewById(R.id.self_content_lv);
    String productId = ((SelfExamCourseDetailActivity) this.getActivity()).getProductId();
    // The adapter holds treeItems itself, so refreshItems only has to refill that list and notify.
    this.adapter = new RecordGroupAdapter(this.getActivity(), this.treeItems, this.handler, productId, 0);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
    this.recyclerView.setAdapter(this.adapter);
    if(this.products != null) {
      this.refreshItems();
    }

    return view;
  }

  /**
   * Before onCreateView (recyclerView null) the list is stored as a Serializable argument for
   * onCreate and onCreateView; afterwards it is rebuilt at once. The cast fails for a list type
   * that is not Serializable.
   */
  public void setProducts(List<SelfDetailBean.Data.ProductsList> products) {
    this.products = products;
    if(this.recyclerView == null) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("contentData", (Serializable) products);
      this.setArguments(bundle);
    } else {
      this.refreshItems();
    }

  }

  /**
   * buildItems clears both lists first, so repeated calls replace the rows instead of duplicating
   * them; needs adapter, so it must run after onCreateView.
   */
  public void refreshItems() {
    this.buildItems(this.products);
    this.treeItems.addAll(TreeBuilder.buildTree(this.flatItems));
    this.adapter.setItems(this.treeItems);
    this.adapter.notifyDataSetChanged();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this.getActivity()).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Expects a non-null list whose Children lists are also non-null at every level, since the loops
   * below iterate them without checks.
   */
  private void buildItems(List<SelfDetailBean.Data.ProductsList> productsList) {
    this.flatItems.clear();
    this.treeItems.clear();

    for(int i = 0; i < productsList.size(); ++i) {
      // ParentId is turned into a String to match the key type ClassItem receives.
      this.flatItems.add(new ClassItem(productsList.get(i).Id, productsList.get(i).ParentId + "", productsList.get(i), 0));
      this.addSecondLevel(productsList.get(i).Children);
    }

  }

  private void addSecondLevel(List<SelfDetailBean.Data.ProductsList.ChildrenSecond> chapterBeans) {
    for(int i = 0; i < chapterBeans.size(); ++i) {
      // Marks the final chapter; it is passed down so every level-2 row knows whether its parent
      // was last.
      boolean isLast = i == chapterBeans.size() - 1;
      this.flatItems.add(new ClassItem(chapterBeans.get(i).Id, chapterBeans.get(i).ParentId + "", chapterBeans.get(i), 1, isLast));
      this.addThirdLevel(chapterBeans.get(i).Children, isLast);
    }

  }

  private void addThirdLevel(List<ChildrenSingle> classHoursList, boolean parentIsLast) {
    for(int i = 0; i < classHoursList.size(); ++i) {
      boolean isLastChild = i == classHoursList.size() - 1;
      // With two chapters of three hours each, the second chapter's hours get parentIsLast true,
      // and the third hour in each chapter gets isLastChild true.
      this.flatItems.add(new ClassItem(classHoursList.get(i).Id, classHoursList.get(i).ParentId + "", classHoursList.get(i), 2, false, parentIsLast, isLastChild));
    }

  }

  public void onDestroy() {
    super.onDestroy();
    // Drops pending messages and callbacks so none reach this fragment after it is destroyed.
    this.handler.removeCallbacksAndMessages((Object) null);
  }
}
