/*
 * Shows a tree of products, second-level groups and study sections as a flat RecyclerView list,
 * where items holds only the nodes currently visible, in display order. Each bind picks one of
 * three row styles on the same layout from the node's getCount value. It also gives the row a
 * RecordGroupClickListener that calls toggleExpand with the row's position. toggleExpand splices a
 * node's children in after it, or removes them together with any expanded descendants, then
 * refreshes every row. Section rows also get a SectionClickListener, which reads the context,
 * handler, productsId and type fields.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.miteren.bean.ChildrenSingle;
import cn.miteren.bean.SelfDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.holder.RecordViewHolder;
import cn.miteren.utils.TreeNode;
import cn.miteren.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;

public class RecordGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Visible nodes in display order. The list belongs to the caller and is changed in place by
     * toggleExpand and collapseItem, so the caller sees every expansion too.
     */
    private LinkedList<TreeNode> items;
    Context context ;
    Handler handler ;
    String productsId ;  //关联的产品的id
    int type ; //为1时点击小节进入阅读页，否则进入小节详情页

    public RecordGroupAdapter(Context context, LinkedList<TreeNode> items,Handler handler,String productsId,int type) {
        this.context = context;
        this.items = items;
        this.handler = handler ;
        this.productsId = productsId ;
        this.type = type ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecordViewHolder holder = new RecordViewHolder(AppUtils.inflateWithTheme(R.layout.item_record_group));
        return holder;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a node's id changes whenever rows above it are inserted or
        // removed.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        TreeNode treeNode = items.get(i);

      //按层级绑定不同的样式，用的是同一个layout
        if (treeNode.getCount() == 0) {
            // A getCount of 0 marks a product row, and 1 and 2 select the second-level and section
            // styles. Any other value leaves the recycled row's views as they were, apart from the
            // click listener.
            bindProductRow(viewHolder, i, treeNode);
        } else if (treeNode.getCount() == 1) {
            bindSecondRow(viewHolder, i, treeNode);
        } else if(treeNode.getCount() == 2){
            bindChildRow(viewHolder, i, treeNode);
        }

        //设置点击事件，点击之后调用toggleExpand 展开或者收起
        viewHolder.rootView.setOnClickListener(new RecordGroupClickListener(this,i));
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

  /** 绑定一个产品的样式*/
    private void bindProductRow(RecordViewHolder viewHolder, int i, TreeNode treeNode){
        viewHolder.upLine.setVisibility(View.GONE);
        viewHolder.preRadio.setVisibility(View.GONE);
        viewHolder.currentRadio.setVisibility(View.GONE);
        viewHolder.groupStatusImage.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.classDividerView.setVisibility(View.GONE);
        viewHolder.classDividerChild.setVisibility(View.GONE);
        viewHolder.groupView.setVisibility(View.VISIBLE);

        // Down connector is 0.5 dp wide and 50 dp tall, 8 dp in from the left, the same left
        // margin every level uses.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(0.5), AppUtils.dpToPx(50.0));
        params.leftMargin = AppUtils.dpToPx(8.0);
        viewHolder.downLine.setLayoutParams(params);

        // The tag must be a ProductsList at this level, or the cast throws.
        SelfDetailBean.Data.ProductsList productsList = (SelfDetailBean.Data.ProductsList) treeNode.getTag();
        viewHolder.titleText.setText(productsList.Title + "");

        // With 12, 5 and 3 the text reads 12个知识点，已掌握5个，3个需复习.
        viewHolder.expireText.setText(productsList.SectionCount+"个知识点，已掌握"+productsList.GraspCount+"个，"+productsList.ReviseCount+"个需复习");
        // isChecked means expanded: the divider and down line then join this row to the children
        // listed right below it.
        if (treeNode.isChecked()) {
            viewHolder.classDividerView.setVisibility(View.VISIBLE);
            viewHolder.downLine.setVisibility(View.VISIBLE);
            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_expand_icon), R.attr.colorTheme));
        } else {
            viewHolder.classDividerView.setVisibility(View.GONE);
            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_inexpand_icon), R.attr.colorTheme));
            viewHolder.downLine.setVisibility(View.GONE);
        }

    }

  /**  绑定第二级的样式 */
    private void bindSecondRow(RecordViewHolder viewHolder, int i, TreeNode treeNode) {

        SelfDetailBean.Data.ProductsList.ChildrenSecond second = (SelfDetailBean.Data.ProductsList.ChildrenSecond) treeNode.getTag();
        viewHolder.upLine.setVisibility(View.VISIBLE);
        // Short up connector, 3 dp tall and in the accent colour, links this row to the row above.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(0.5), AppUtils.dpToPx(3.0));
        lineParams.leftMargin = AppUtils.dpToPx(8.0);
        viewHolder.upLine.setLayoutParams(lineParams);
        viewHolder.upLine.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
        viewHolder.expireText.setVisibility(View.VISIBLE);
        viewHolder.groupView.setVisibility(View.GONE);
        viewHolder.groupStatusImage.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.radioGroup.setVisibility(View.GONE);
        viewHolder.expireText.setText(second.SectionCount+"个知识点，已掌握"+second.GraspCount+"个，"+second.ReviseCount+"个需复习");
        viewHolder.titleText.setText(second.Title+"");
        viewHolder.preRadio.setVisibility(View.GONE);
        viewHolder.currentRadio.setVisibility(View.GONE);
        viewHolder.classDividerView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(0.5), AppUtils.dpToPx(55.0));
        params.leftMargin = AppUtils.dpToPx(8.0);
        viewHolder.downLine.setLayoutParams(params);

        if (treeNode.isChecked()) {
            viewHolder.classDividerChild.setVisibility(View.VISIBLE);
            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_expand_icon), R.attr.colorTheme));
        } else {
            viewHolder.classDividerChild.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the line's space in the layout.
            viewHolder.downLine.setVisibility(View.INVISIBLE);
            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_inexpand_icon), R.attr.colorTheme));
        }

        // Runs after the expand check and overrides it, so a node that is not last-level shows its
        // down line even when collapsed.
        if (!treeNode.isLastLevel()) {
            viewHolder.downLine.setVisibility(View.VISIBLE);
        }
    }


   /**  绑定小节的样式 */
    private void bindChildRow(RecordViewHolder viewHolder, int i, TreeNode treeNode){
        final ChildrenSingle childrenSingles = (ChildrenSingle) treeNode.getTag();
        // A visible last section ends the connector chain, so its down line and child divider are
        // hidden; every other section row shows both.
        if (treeNode.isLastLevel() && treeNode.isVisible()) {
            viewHolder.downLine.setVisibility(View.GONE);
            viewHolder.classDividerChild.setVisibility(View.GONE);
        } else {
            viewHolder.downLine.setVisibility(View.VISIBLE);
            viewHolder.classDividerChild.setVisibility(View.VISIBLE);
        }

        viewHolder.upLine.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(0.5), AppUtils.dpToPx(7.0));
        lineParams.leftMargin = AppUtils.dpToPx(8.0);
        viewHolder.upLine.setLayoutParams(lineParams);
        viewHolder.upLine.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
        // Section rows never expand, so they always get the no-expand indicator whatever isChecked
        // says.
        viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_noexpand_icon), R.attr.colorTheme));
        viewHolder.preRadio.setVisibility(View.GONE);
        viewHolder.currentRadio.setVisibility(View.GONE);
        viewHolder.groupView.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.classDividerView.setVisibility(View.GONE);
        viewHolder.groupStatusImage.setVisibility(View.VISIBLE);
        viewHolder.expireText.setVisibility(View.VISIBLE);
        // A null StudyStatus appears as the word null.
        viewHolder.expireText.setText(childrenSingles.StudyStatus+"");
        viewHolder.titleText.setText(childrenSingles.Title+"");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(0.5), AppUtils.dpToPx(55.0));
        params.leftMargin = AppUtils.dpToPx(8.0);
        viewHolder.downLine.setLayoutParams(params);
        // Status picks the icon: 0 shows the handout icon and 3 the buy icon, both in the theme
        // colour; 1 and 2 show the same unlock icon in the pager text colour; 4 hides the icon.
        // The same values drive SectionClickListener.
        if(childrenSingles.Status == 0){
            viewHolder.groupStatusImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.handout_select), R.attr.colorTheme));
        }else if(childrenSingles.Status == 1){
            viewHolder.groupStatusImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.unlock),R.attr.colorPagerText));
        }else if(childrenSingles.Status == 2){
            viewHolder.groupStatusImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.unlock),R.attr.colorPagerText));
        }else if(childrenSingles.Status ==3){
            viewHolder.groupStatusImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.buy_order),R.attr.colorTheme));
        }else if(childrenSingles.Status ==4){
            viewHolder.groupStatusImage.setVisibility(View.GONE);
        }
        //点击状态图标时按小节状态处理
        viewHolder.groupStatusImage.setOnClickListener(new SectionClickListener(this,childrenSingles));
    }

    /**
     * 设置新的条目数据集
     * @param items
     */
    public void setItems(LinkedList<TreeNode> items) {
        // No refresh is triggered; the caller must notify after replacing the list.
        this.items = items;
    }

    /** 点击展开或者收起，展开时把子节点插入到列表中，收起时移除*/
    void toggleExpand(int index) {
        TreeNode node = items.get(index);
        // Null entries and nodes without children are left as they are, with no refresh.
        if (node != null && !node.hasNoChildren()) {
            boolean isChecked = node.isChecked();
            if (isChecked) {
                // Collapsing relies on the children sitting in order from index + 1. Each pass
                // finds the next child at index + 1, removes that child's expanded descendants,
                // then removes the child. Example: [P, A, a1, a2, B] with P and A expanded becomes
                // [P, A, B] after collapseItem(A, 1), then [P, B], then [P].
                List<TreeNode> children = node.getChildren();
                int len = children.size();
                for (int x = 0; x < len; x++) {
                    TreeNode child = children.get(x);
                    if (child.isChecked()) {
                        collapseItem(child, index + 1);
                    }
                    items.remove(index + 1);
                }
            } else {
                // Only direct children are inserted; their checked flags were cleared when they
                // were last collapsed, so none of them claims hidden descendants.
                items.addAll(index + 1, node.getChildren());
            }
            // The flag flips only after the list change, so isChecked keeps meaning that the
            // node's children are currently in items.
            node.setChecked(!isChecked);
            // Full refresh, so every row is rebound and each click listener captures its new
            // position.
            notifyDataSetChanged();
        }

    }

    /** 收起条目*/
    private void collapseItem(TreeNode node, int index) {
        node.setChecked(false);
        List<TreeNode> children = node.getChildren();
        int len = children.size();
        // node sits at index, so each of its children in turn is at index + 1, and an expanded
        // child is collapsed before it is removed. node must be expanded, since every child is
        // removed without checking.
        for (int x = 0; x < len; x++) {
            TreeNode child = children.get(x);
            if (child.isChecked()) {
                collapseItem(child, index + 1);
            }
            items.remove(index + 1);
        }
    }
}
