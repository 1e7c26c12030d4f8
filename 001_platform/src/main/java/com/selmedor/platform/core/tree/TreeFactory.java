/*
 * Static helpers that build a Tree from a flat node list and return the tree, its root, the root
 * in a one-element list, or the root's direct children.
 */
package com.selmedor.platform.core.tree;

import com.selmedor.platform.core.tree.impl.Tree;

import java.util.ArrayList;
import java.util.List;

public class TreeFactory
{
    /**
     * 生成树。
     * 
     * @param nodeList
     */
    public static <E extends ITreeNode> ITree<E> builder(List<E> nodeList)
    {
        return new Tree<E>(nodeList);
    }

    /**
     * Each helper builds a new Tree from the list, so repeated calls rebuild it every time.
     */
    public static <E extends ITreeNode> E root(List<E> nodeList)
    {
        return builder(nodeList).getRoot();
    }

    public static <E extends ITreeNode> List<E> rootAsList(List<E> nodeList)
    {
        List<E> list = new ArrayList<E>(1);
        list.add(root(nodeList));
        return list;
    }

    public static <E extends ITreeNode> List<E> rootChildren(List<E> nodeList)
    {
        ITree<E> tree = builder(nodeList);
        E root = tree.getRoot();
        return root.getChildren();
    }
}
