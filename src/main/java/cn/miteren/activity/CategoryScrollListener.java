/*
 * Keeps a floating section title above the major list in step with scrolling, and hides the soft
 * keyboard when the scroll state changes. It reads the list data from ActivityMajorSelect. In
 * normal mode that is allItems with itemIsHeader; in search mode (searchMode 1) it is
 * filteredItems with filteredIsHeader. Each header list must be indexed like its item list. It
 * sets majorTitle's text and top margin. In normal mode it also stores the current section ID in
 * searchKeyword and calls hide().
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import cn.miteren.utils.DebugLog;

class CategoryScrollListener
  implements AbsListView.OnScrollListener
{

  // 成员变量
  final ActivityMajorSelect activity;

  CategoryScrollListener(ActivityMajorSelect activitymajorselect)
  {
    // 赋值成员变量
    activity = activitymajorselect;
  }

  /**
   * 当滚动状态改变的时候会自动调用改方法,系统传递参数为AbsListView.OnScrollListener.SCROLL_STATE_IDLE、
   * AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL、AbsListView.OnScrollListener.SCROLL_STATE_FLING
   * AbsListView.OnScrollListener.SCROLL_STATE_IDLE空闲状态 AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL触摸状态
   * AbsListView.OnScrollListener.SCROLL_STATE_FLING惯性状态
   *
   * @param view        正在滚动的listview/gridview
   * @param scrollState 表示正在滚动的状态的参数
   */
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // 滚动ListView的时候收起软键盘
    activity.imeActive = activity.inputMethodManager.isActive();
    // 判断软件盘是否激活
    if (activity.imeActive) // 激活状态
    {
      // The window token comes from searchButton, which shares the activity window with the list.
      activity.inputMethodManager.hideSoftInputFromWindow(activity.searchButton.getWindowToken(), 0);// 隐藏键盘
    }
  }

  /**
   * 当ListView正在滚动的时候时候调用
   *
   * @param view             正在滚动的ListView
   * @param firstVisibleItem 当前能看见的第一个Item(部分显示的Item也算)
   * @param visibleItemCount 当前能看见的Item的行数
   * @param totalItemCount   ListView中总共有多少条数据
   */
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // 第一个可见的条目
    DebugLog.log((new StringBuilder()).append("firstVisibleItem:").append(firstVisibleItem).toString());
    // 本界面可见条目
    DebugLog.log((new StringBuilder()).append("visibleItemCount:").append(visibleItemCount).toString());
    // 可见条目总个数
    DebugLog.log((new StringBuilder()).append("totalItemCount:").append(totalItemCount).toString());
    // 判断是否为未搜索状态
    if (activity.searchMode == 0)
    {
      // 判断第一个可见条目的位置小于集合的个数并且可见的条目个数大于0
      if (firstVisibleItem < activity.allItems.size() && visibleItemCount > 0)
      {
        /*
         * 设置TextView控件的布局参数
         */
        // 获取控件的布局参数
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) activity.majorTitle.getLayoutParams();
        // 获取ListView的第二个条目控件
        View view1 = view.getChildAt(1);
        // 设置上边距
        int i = 0;
        // 判断下一个条目是不是标题布局
        if (view1 != null && firstVisibleItem + 1 < activity.allItems.size() && activity.allItems.get(firstVisibleItem + 1).isTitle())
        {
          // The negative margin pushes the floating title up as the next title approaches. For
          // example, a second child with top 30 and height 50 gives a margin of -20.
          i = view1.getTop() - view1.getHeight();
        }
        // 判断当前第一个可见条目为标题布局
        if (activity.itemIsHeader.get(firstVisibleItem).booleanValue())
        {
          // 记录当前标题的位置
          activity.scrollState = firstVisibleItem;
          // 给标签控件设置标题名称
          activity.majorTitle.setText(activity.allItems.get(firstVisibleItem).Name);
          // 设置布局参数的距上的距离
          layoutparams.setMargins(0, i, 0, 0);
          // 改变相对布局中TextView的布局参数
          activity.majorTitle.setLayoutParams(layoutparams);
          // 获取ID
          activity.searchKeyword = activity.allItems.get(firstVisibleItem).ID;
          activity.hide();
          // 当当前可见条目不是标题布局的时候
        } else
        {
          // 遍历集合
          for (int j = 0; j < activity.dataChildren.size(); j++)
          {
            // 遍历集合中的孩子集合
            for (int k = 0; k < activity.dataChildren.get(j).Children.size(); k++)
            {
              // 当前条目与遍历到的条目所属的父布局一致时
              if ((activity.allItems.get(firstVisibleItem).ParentID).equals(activity.dataChildren.get(j).Children.get(k).ParentID))
              {
                // 给标签控件设置名称
                activity.majorTitle.setText(activity.dataChildren.get(j).Children.get(k).Name);
                // 在相对布局设置布局参数->通过布局参数给控件设置边距
                layoutparams.setMargins(0, i, 0, 0);
                // 改变相对布局中TextView的布局参数
                activity.majorTitle.setLayoutParams(layoutparams);
                // 取出ID
                activity.searchKeyword = activity.dataChildren.get(j).Children.get(k).ID;
                activity.hide();
              }
            }
          }
        }
      }
      // 搜索状态
    } else if (activity.searchMode == 1)
    {
      // 判断第一个可见条目的位置小于集合的个数并且可见的条目个数大于0
      if (firstVisibleItem < activity.filteredItems.size() && visibleItemCount > 0)
      {
        /*
         * 设置TextView控件的布局参数
         */
        // 获取控件的布局参数
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) activity.majorTitle.getLayoutParams();
        // 获取ListView的第二个条目控件
        View view1 = view.getChildAt(1);
        // 设置上边距
        int j = 0;
        // 判断下一个条目是不是标题布局
        if (view1 != null && firstVisibleItem + 1 < activity.filteredItems.size() && activity.filteredItems.get(firstVisibleItem + 1).isTitle())
        {
          // Same offset rule as normal mode, measured against the filtered list.
          j = view1.getTop() - view1.getHeight();
        }
        // 判断当前第一个可见条目为标题布局
        if (activity.filteredIsHeader.get(firstVisibleItem))
        {
          // 记录当前标题的位置
          activity.scrollState = firstVisibleItem;
          // 给标签控件设置标题名称
          activity.majorTitle.setText(activity.filteredItems.get(firstVisibleItem).Name);
          // 设置布局参数的距上的距离
          layoutparams.setMargins(0, j, 0, 0);
          // 改变相对布局中TextView的布局参数
          activity.majorTitle.setLayoutParams(layoutparams);
          // 当当前可见条目不是标题布局的时候
        } else
        {
          // 遍历集合
          for (int k = 0; k < activity.dataChildren.size(); k++)
          {
            // 遍历集合中的孩子集合
            for (int i = 0; i < activity.dataChildren.get(k).Children.size(); i++)
            {
              // 当前条目与遍历到的条目所属的父布局一致时
              if ((activity.filteredItems.get(firstVisibleItem).ParentID).equals(activity.dataChildren.get(k).Children.get(i).ParentID))
              {
                // 给标签控件设置名称
                activity.majorTitle.setText(activity.dataChildren.get(k).Children.get(i).Name);
                // 在相对布局设置布局参数->通过布局参数给控件设置边距
                layoutparams.setMargins(0, j, 0, 0);
                // 改变相对布局中TextView的布局参数
                activity.majorTitle.setLayoutParams(layoutparams);
              }
            }
          }
        }
      }
    }
  }
}
