/*
 * Abstract node for the trees TreeBuilder builds. It stores the parent link, three child lists,
 * the checked state, a cached level and an icon resource. Subclasses supply the data accessors and
 * the isParentOf and isChildOf rules that decide linkage. The children list feeds hasNoChildren
 * and the icon choice; extraChildren and allChildren are filled only by buildTypedTree.
 * Serializing one node also writes its parent and child lists.
 */
package cn.miteren.utils;

import cn.miteren.cpazhuntiku.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class TreeNode <T> implements Serializable {

    /**
     * Raw TreeNode types are used, so these lists may hold nodes with any type argument.
     */
    private TreeNode parent;
    private List<TreeNode> children = new ArrayList<>();
    private List<TreeNode> extraChildren = new ArrayList<>();
    private List<TreeNode> allChildren = new ArrayList<>();

    private boolean checked = false;
    /**
     * -1 means the level has not been computed yet.
     */
    private int level = -1;
    private boolean hidden = false;
    /**
     * Stays 0 until setChecked or TreeBuilder sets it; TreeBuilder uses -1 for a node without
     * children.
     */
    private int iconRes;

    public int getLevel() {
        // Computed once from the parent chain and cached: a root is 1, its child 2, a grandchild
        // 3. A later parent change does not update the cached value unless setLevel(-1) is called
        // first.
        if (level == -1) {
            level = parent == null
                    ? 1
                    : parent.getLevel() + 1;
            return level;
        }
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public List<TreeNode> getExtraChildren() {
        return extraChildren;
    }

    public List<TreeNode> getAllChildren() {
        return allChildren;
    }

    /**
     * Replaces only children; extraChildren and allChildren keep their contents.
     */
    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public abstract void setData(Object data);

    public abstract T getLabel();

    public abstract T getFirstValue();

    public abstract T getSecondValue();

    public abstract T getThirdValue();

    public abstract T getContent();

    public abstract void setSelected(boolean selected);

    public abstract boolean isParentOf(TreeNode node);

    public abstract void setExpanded(boolean selected);

    public abstract boolean isChildOf(TreeNode node);

    public abstract Integer getSortOrder();

    public abstract Integer getStatus();

    public abstract Integer getType();

    public abstract boolean isEnabled();

    public abstract boolean isSelectable();
    // ======================tree_for_chapters==============================================================================

    public abstract String getName();

    public abstract boolean isVisible();

    public abstract Object getTag();

    public abstract int getCount();

    public abstract boolean isLastLevel();

    public abstract boolean isLeafType();

    public abstract boolean isOpen();
    // ======================tree_for_chapters==============================================================================

    public abstract Object getExtra();

    public abstract Object getPayload();

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Sets the icon whether or not the node has children, whereas TreeBuilder assigns -1 to
        // childless nodes.
        if (checked) {
            iconRes = R.mipmap.kaodianlianxi_second;
        } else {
            iconRes = R.mipmap.kaodianlianxi_first;
        }
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * return true if is Leaf
     *
     * @return boolean
     */
    public boolean hasNoChildren() {
        // Counts only children, not extraChildren or allChildren.
        return children.size() <= 0;
    }

    /**
     * return true if there are no extra children
     *
     * @return boolean
     */
    public boolean hasNoExtraChildren() {
        return extraChildren.size() <= 0;
    }

}
