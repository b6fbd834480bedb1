/*
 * Links a flat list of TreeNode into trees using each node's own isParentOf and isChildOf, returns
 * the roots in input order, and sets each node's icon. buildTree puts every child in children.
 * buildTypedTree sends leaf-type children to extraChildren and all others to both allChildren and
 * children. Both empty the list passed in before returning.
 */
package cn.miteren.utils;

import cn.miteren.cpazhuntiku.R;

import java.util.ArrayList;
import java.util.List;

public class TreeBuilder {

    public static List<TreeNode> buildTree(List<TreeNode> totalNodes) {
        List<TreeNode> treeNodes = new ArrayList<>();
        int totalNodeCount = totalNodes.size();
        for (int i = 0; i < totalNodeCount; i++) {
            TreeNode node = totalNodes.get(i);
            // Each unordered pair is compared once (j > i) and tested in both directions, so a
            // child may come before or after its parent in the list. The work is quadratic: 100
            // nodes take 4950 comparisons.
            for (int j = i + 1; j < totalNodeCount; j++) {
                TreeNode suspectNode = totalNodes.get(j);
                if (node.isParentOf(suspectNode)) {
                    node.getChildren().add(suspectNode);
                    // setParent overwrites, so a node matched by two parents is added to both
                    // child lists but keeps only the later parent.
                    suspectNode.setParent(node);
                } else if (node.isChildOf(suspectNode)) {
                    suspectNode.getChildren().add(node);
                    node.setParent(suspectNode);
                }
            }
        }
        // This pass runs after all links exist, because isRoot and the icon choice both depend on
        // the full linkage.
        for (int i = 0; i < totalNodeCount; i++) {
            TreeNode n = totalNodes.get(i);
            if (n.isRoot())
                treeNodes.add(n);
            refreshIconRes(n);
        }
        // The caller's list is emptied, leaving the returned roots as the only entry points.
        totalNodes.clear();
        return treeNodes;
    }

    public static List<TreeNode> buildTypedTree(List<TreeNode> totalNodes) {
        List<TreeNode> treeNodes = new ArrayList<>();
        int totalNodeCount = totalNodes.size();
        for (int i = 0; i < totalNodeCount; i++) {
            TreeNode node = totalNodes.get(i);
            for (int j = i + 1; j < totalNodeCount; j++) {
                TreeNode suspectNode = totalNodes.get(j);
                if (node.isParentOf(suspectNode)) {
                    // Leaf-type children go only to extraChildren, which hasNoChildren ignores. A
                    // node whose only children are leaf-type therefore gets icon -1.
                    if (suspectNode.isLeafType()) {
                        node.getExtraChildren().add(suspectNode);
                    } else {
                        node.getAllChildren().add(suspectNode);
                        node.getChildren().add(suspectNode);
                    }
                    suspectNode.setParent(node);
                } else if (node.isChildOf(suspectNode)) {
                    if (node.isLeafType()) {
                        suspectNode.getExtraChildren().add(node);
                    } else {
                        suspectNode.getAllChildren().add(node);
                        suspectNode.getChildren().add(node);
                    }
                    node.setParent(suspectNode);
                }
            }
        }
        for (int i = 0; i < totalNodeCount; i++) {
            TreeNode n = totalNodes.get(i);
            if (n.isRoot())
                treeNodes.add(n);
            refreshIconRes(n);
        }
        totalNodes.clear();
        return treeNodes;
    }

    /**
     * 根据是否有children 设置图标
     *
     * @param node node
     */
    private static void refreshIconRes(TreeNode node) {
        // Nodes with children get the checked or unchecked icon, the same pair setChecked assigns;
        // childless nodes get -1.
        if (!node.hasNoChildren()) {
            if (node.isChecked()) {
                node.setIconRes(R.mipmap.kaodianlianxi_second);
            } else {
                node.setIconRes(R.mipmap.kaodianlianxi_first);
            }
        } else {
            node.setIconRes(-1);
        }
    }

}
