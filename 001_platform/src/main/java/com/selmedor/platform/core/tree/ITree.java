package com.selmedor.platform.core.tree;

import java.io.Serializable;
import java.util.List;

/**
 * 树接口。
 * 
 * @see {@link ITreeNode}
 */
public interface ITree<E extends ITreeNode> extends Serializable
{
    /**
     * TreeNode.setSiblingsChildren treats a maxId equal to this value as being called on the root,
     * so real nodes get ids from 1 upward.
     */
    public static final int ROOT_ID = 0;

    /**
     * Children of the root get depth 1, and each level below adds 1.
     */
    public static final int ROOT_DEPTH = 0;

    /**
     * 获取树的根节点。
     * 
     * @return
     */
    public E getRoot();

    /**
     * 获取code编号的节点。
     * 
     * @param code
     * @return 如果没有此code节点，返回null
     */
    public E getNode(String code);

    /**
     * 获取id编号的节点。
     * 
     * @param id
     * @return 如果没有此id节点，返回null
     */
    public E getNode(int id);

    /**
     * 是否包含code==id的节点
     * 
     * @param id
     * @return
     */
    public boolean containsCode(String id);

    /**
     * 获取所有的树节点（不包含根节点）。
     * 
     * @return
     */
    public List<E> getNodeList();

    /**
     * 获取树节点，并通过filter过滤。
     * 
     * @param filter
     *            如果为null表示不过滤。
     * @return 只包含通过过滤的节点（不包含根节点）
     */
    public List<E> getNodeList(INodeFilter<E> filter);

    /**
     * 获取code为args子树，如果不存在，返回null。
     * 
     * @param code
     * @return
     */
    public ITree<E> getSubTree(String code);

    /**
     * 获取code为args子树，并限制子树的深度。如果depth=-1表示不限深度。
     * 
     * @param code
     * @param depth
     * @return
     */
    public ITree<E> getSubTree(String code, int depth);

    /**
     * 获取code为args子树，对子树节点过滤.
     * 
     * @param code
     * @param filter
     * @return
     */
    public ITree<E> getSubTree(String code, INodeFilter<E> filter);
}
