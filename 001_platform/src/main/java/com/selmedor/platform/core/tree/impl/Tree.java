/*
 * Builds a tree from a flat node list by linking each code to its parentCode, then indexes the
 * result. The constructor creates a root of the same class as the first node and lets it link the
 * nodes beneath it. It then records every node below the root, in pre-order, in nodeList, codeMap
 * and idMap, which all later lookups read. getSubTree copies a node and the descendants within an
 * optional depth that pass a filter, and builds a new Tree from the copies.
 */
package com.selmedor.platform.core.tree.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.tree.INodeFilter;
import com.selmedor.platform.core.tree.ITree;
import com.selmedor.platform.core.tree.ITreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树：由节点列表按code和parentCode构建，根节点与节点同类，找不到上级的节点挂在根节点下。
 */
public class Tree<E extends ITreeNode>
    implements
    ITree<E>
{
    private static final long serialVersionUID = -3476263720911094518L;

    private E root;

    /**
     * 所有节点（不包含根节点），先序
     */
    private List<E> nodeList = new ArrayList<E>();

    private Map<String, E> codeMap = new HashMap<String, E>();

    private Map<Integer, E> idMap = new HashMap<Integer, E>();

    @SuppressWarnings("unchecked")
    public Tree(List<E> nodeList)
    {
        try
        {
            // newInstance needs an accessible no-argument constructor. A null or empty list falls
            // back to a plain TreeNode root.
            TreeNode rootNode = nodeList == null || nodeList.isEmpty() ? new TreeNode()
                : (TreeNode) nodeList.get(0).getClass().newInstance();
            rootNode.setRoot();
            List<String> codes = new ArrayList<String>();
            if (nodeList != null)
            {
                for (E node : nodeList)
                {
                    codes.add(node.getCode());
                }
            }
            rootNode.setSiblingsChildren(nodeList, ROOT_ID, codes, true);
            this.root = (E) rootNode;
        }
        catch (Exception e)
        {
            // Any failure, such as a node class that cannot be instantiated, goes to
            // Throw.throwException with its cause.
            Throw.throwException("生成树出现异常", e);
        }
        List<E> all = root.getAllChildren();
        // Skips the first entry of getAllChildren so that the root stays out of nodeList and both
        // maps. With a repeated code or id, the later node wins in the map.
        for (E node : all.subList(1, all.size()))
        {
            this.nodeList.add(node);
            this.codeMap.put(node.getCode(), node);
            this.idMap.put(node.getId(), node);
        }
    }

    @Override
    public E getRoot()
    {
        return root;
    }

    @Override
    public E getNode(String code)
    {
        return codeMap.get(code);
    }

    @Override
    public E getNode(int id)
    {
        return idMap.get(id);
    }

    @Override
    public boolean containsCode(String id)
    {
        return codeMap.containsKey(id);
    }

    @Override
    public List<E> getNodeList()
    {
        return nodeList;
    }

    @Override
    public List<E> getNodeList(INodeFilter<E> filter)
    {
        // A null filter returns the internal list itself rather than a new one.
        if (filter == null)
        {
            return nodeList;
        }
        List<E> list = new ArrayList<E>();
        for (E node : nodeList)
        {
            if (filter.accept(node))
            {
                list.add(node);
            }
        }
        return list;
    }

    @Override
    public ITree<E> getSubTree(String code)
    {
        return getSubTree(code, -1, null);
    }

    @Override
    public ITree<E> getSubTree(String code, int depth)
    {
        return getSubTree(code, depth, null);
    }

    @Override
    public ITree<E> getSubTree(String code, INodeFilter<E> filter)
    {
        return getSubTree(code, -1, filter);
    }

    /**
     * 以code节点及其下级节点的副本生成新树，code节点挂在新树的根节点下
     */
    private ITree<E> getSubTree(String code, int depth, INodeFilter<E> filter)
    {
        E node = getNode(code);
        if (node == null)
        {
            return null;
        }
        List<E> list = new ArrayList<E>();
        for (E child : node.<E> getAllChildren())
        {
            // A depth of -1 means no limit. Otherwise depth counts levels below the given node.
            // With the node at depth 2 and a depth of 1, the node itself (difference 0) and its
            // children at depth 3 are kept.
            if ((depth == -1 || child.getDepth() - node.getDepth() <= depth)
                && (filter == null || filter.accept(child)))
            {
                list.add(child.<E> copyNode());
            }
        }
        // An unknown code returns null above. Descendants of a node the filter rejects lose their
        // parent in the copy and hang under the new root.
        return new Tree<E>(list);
    }
}
