/*
 * Mutable tree node that links to its parent and children by matching each node's parentCode to
 * another node's code. setRoot prepares the starting node with id 0 and an empty code and path.
 * setSiblingsChildren then walks a flat node list depth-first from that node, giving each matched
 * node an id, depth, parent, path and child entry. The read methods walk these links, and copyNode
 * copies a node's own values without them.
 */
package com.selmedor.platform.core.tree.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.tree.INodeFilter;
import com.selmedor.platform.core.tree.ITreeNode;
import com.selmedor.platform.core.util.Tool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TreeNode
    implements
    ITreeNode
{
    private static final long serialVersionUID = 5319603439022859019L;

    /**
     * 默认为-1，根节点为0
     */
    private int id           = -1;

    /**
     * 默认为0，根节点为0
     */
    private int depth;

    /**
     * 树节点code
     */
    private String code;

    /**
     * 上级节点code
     */
    private String parentCode;

    /**
     * 树节点的显示文本
     */
    private String text;

    /**
     * Null until setRoot or setSiblingsChildren sets it. The root's path is empty and a deeper
     * path joins ancestor texts with "-->", e.g. "Fruit-->Apple".
     */
    private String path;

    /**
     * 是否为叶子结点
     */
    private boolean leaf     = true;

    // 父节点
    @JsonIgnore
    private ITreeNode parent;

    // 子节点
    private List<ITreeNode> children;

    /**
     * 是否被选中，默认为未被选中
     */
    private boolean checked  = false;

    // 备注信息
    private String memo;

    /**
     * setRootProperty runs first so a subclass can set code and text. Then id, depth, path and
     * parent are forced to root values, and leaf goes back to true until a child is added.
     */
    public void setRoot()
    {
        setRootProperty();
        this.id = ROOT_ID;
        this.depth = ROOT_DEPTH;
        this.leaf = true;
        this.parent = null;
        this.path = "";
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getId()
     */
    @Override
    public int getId()
    {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getDepth()
     */
    @Override
    public int getDepth()
    {
        return depth;
    }

    /**
     * @param depth
     *            the depth to set
     */
    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getCode()
     */
    @Override
    public String getCode()
    {
        return code;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * @return the parentCode
     */
    public String getParentCode()
    {
        return parentCode;
    }

    /**
     * @param parentCode
     *            the parentCode to set
     */
    public void setParentCode(String parentCode)
    {
        this.parentCode = parentCode;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getText()
     */
    @Override
    public String getText()
    {
        return text;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * @return the path
     * @see com.selmedor.platform.core.tree.ITreeNode#getPath()
     */
    @Override
    public String getPath()
    {
        return path;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getParent()
     */
    @SuppressWarnings("unchecked")
    @Override
    @JsonIgnore
    public <E extends ITreeNode> E getParent()
    {
        return (E) parent;
    }

    /**
     * @param parent
     *            the parent to set
     */
    public <E extends ITreeNode> void setParent(E parent)
    {
        this.parent = parent;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getChildren()
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends ITreeNode> List<E> getChildren()
    {
        // Returns a read-only view of the live child list, so later additions show through. It
        // returns null rather than an empty list while no child has been added.
        if (children != null)
        {
            return (List<E>) Collections.unmodifiableList(children);
        }
        return null;
    }

    /**
     * @param filter
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getChildren(com.selmedor.platform.core.tree.INodeFilter)
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends ITreeNode> List<E> getChildren(INodeFilter<E> filter)
    {
        // Without children or without a filter, this behaves like getChildren. Otherwise it
        // returns a new list of the accepted direct children in insertion order.
        if (children == null)
        {
            return null;
        }
        else if (filter == null)
        {
            return (List<E>) Collections.unmodifiableList(children);
        }

        List<E> list = new ArrayList<E>();
        for (Iterator<ITreeNode> iterator = children.iterator(); iterator
            .hasNext();)
        {
            E node = (E) iterator.next();
            if (filter.accept(node))
            {
                list.add(node);
            }
        }
        return list;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getAllChildren()
     */
    @JsonIgnore
    @SuppressWarnings("unchecked")
    @Override
    public <E extends ITreeNode> List<E> getAllChildren()
    {
        // The list starts with this node itself, followed by every descendant in depth-first
        // preorder, e.g. root, A, A's children, then B.
        List<E> children = new ArrayList<E>();
        add(this, children);
        if (children.isEmpty())
        {
            return null;
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    private <E extends ITreeNode> void add(ITreeNode node, List<E> list)
    {
        list.add((E) node);
        if (node.getChildren() == null || node.getChildren().isEmpty())
        {
            return;
        }
        for (ITreeNode childNode : node.getChildren())
        {
            add(childNode, list);
        }
    }

    /**
     * @param filter
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getAllChildren(com.selmedor.platform.core.tree.INodeFilter)
     */
    @Override
    public <E extends ITreeNode> List<E> getAllChildren(INodeFilter<E> filter)
    {
        List<E> children = this.getAllChildren();
        if (children == null)
        {
            return null;
        }
        else if (filter == null)
        {
            return children;
        }

        List<E> list = new ArrayList<E>();

        for (E node : children)
        {
            if (filter.accept(node))
            {
                list.add(node);
            }
        }

        return list;
    }

    /**
     * 添加子节点，并返回加入的子节点。
     * 
     * @param child
     * @return
     */
    private <E extends ITreeNode> E addChild(E child)
    {
        // Null is ignored, and a child already in the list (by equals) is not added twice. In both
        // of those non-null cases leaf becomes false.
        if (child == null)
        {
            return null;
        }

        if (children == null)
        {
            children = new ArrayList<ITreeNode>();
        }

        if (!children.contains(child))
        {
            children.add(child);
        }

        // 添加了子节点后，本节点就不是叶子节点了。
        if (isLeaf())
        {
            leaf = false;
        }

        return child;
    }

    /**
     * 是否为叶子节点。
     * 
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#isLeaf()
     */
    @Override
    public boolean isLeaf()
    {
        return leaf;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#isChecked()
     */
    @Override
    public boolean isChecked()
    {
        return checked;
    }

    /**
     * @param checked
     *            the checked to set
     */
    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getCheckedStatus()
     */
    @Override
    public int getCheckedStatus()
    {
        // A leaf gives 1 when checked and 0 otherwise. A node with children gives -1 when checked
        // and 0 otherwise, so the value depends on leaf as well as checked.
        if (leaf)
        {
            return checked ? 1 : 0;
        }
        else
        {
            return checked ? -1 : 0;
        }
    }

    /**
     * @return
     * @see com.selmedor.platform.core.tree.ITreeNode#getMemo()
     */
    @Override
    public String getMemo()
    {
        return memo;
    }

    /**
     * @param memo
     *            the memo to set
     */
    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    /**
     * 计算本节点相关的节点.
     * <p>
     * <i>递归算法，负责计算每一个节点的子节点，每一个节点的path.</i>
     * </p>
     * 
     * @param nodeList
     *            所有节点
     * @param maxId
     *            根节点为0，如果是非根节点，需要给正确的maxId，以便子节点设计id.
     */
    public <E extends ITreeNode> int setSiblingsChildren(List<E> nodeList,
        int maxId, List<String> nodeCodes, boolean isolatedToRoot)
    {
        // The whole list is scanned for every node placed, so building n nodes costs about n
        // squared isChild checks.
        if (nodeList != null && !nodeList.isEmpty())
        {
            // Only maxId being 0 on entry marks the root call, so the root must be called with 0.
            // Nested calls always get at least 1.
            boolean isRoot = maxId == TreeNode.ROOT_ID;
            for (int i = 0, size = nodeList.size(); i < size; i++)
            {
                TreeNode subNode = (TreeNode) nodeList.get(i);
                if (subNode != null)
                {
                    // A node matches when its parentCode equals this node's code. In the root call
                    // with isolatedToRoot, a node also matches when its parentCode is not among
                    // nodeCodes, which hangs such nodes under the root.
                    if (subNode.isChild(this)
                        || (isolatedToRoot && isRoot && !nodeCodes
                            .contains(subNode.getParentCode())))
                    {
                        // A node that already has a parent is only logged as a loop and left in
                        // place, which also stops revisiting. Nodes sharing a code reach this
                        // branch too.
                        if (subNode.getParent() != null)
                        {
                            CommonLogger.warn(new StringBuilder("[")
                                .append(subNode.getText()).append("]存在循环，请检查")
                                .toString());
                        }
                        else
                        {
                            // Ids follow depth-first order. With root code "", A (parentCode "",
                            // text Fruit) and B (parentCode equal to A's code, text Apple): A gets
                            // id 1, depth 1 and path Fruit. The nested call then gives B id 2,
                            // depth 2 and path Fruit-->Apple, and returns 2.
                            maxId += 1;
                            subNode.setId(maxId);
                            subNode.setDepth(this.depth + 1);
                            subNode.setParent(this);
                            // A root child's path is just its text. Deeper paths prefix the
                            // parent's path, and String.valueOf writes a null parent path as
                            // "null".
                            subNode.setPath(isRoot ? subNode.getText()
                                : new StringBuilder(String.valueOf(path)).append("-->")
                                    .append(subNode.getText()).toString());
                            // The recursive call that follows returns the last id it used. maxId
                            // takes that value, so the next sibling's id continues after the whole
                            // branch.
                            this.addChild(subNode);
                            // 子节点——递归
                            maxId = subNode.setSiblingsChildren(nodeList,
                                maxId, nodeCodes, isolatedToRoot);
                        }
                    }
                }
            }
        }
        // The highest id given out so far; unchanged when nothing matched or the list is null or
        // empty.
        return maxId;
    }

    /**
     * 复制当前属性到一个新的实例中（不复制父节点和子节点）。
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public <E extends ITreeNode> E copyNode()
    {
        try
        {
            // Needs a no-argument constructor on the runtime class, and the copy has that same
            // class, so subclasses copy as themselves.
            Class<E> tClass = (Class<E>) this.getClass();
            Object bean = tClass.newInstance();
            Class<?> nodeClass = this.getClass();
            // Walks each class from the runtime class up to Object, so subclass fields are copied
            // too. Each field goes through Tool.BEAN get and set by its name.
            for (; nodeClass != Object.class; nodeClass = nodeClass
                .getSuperclass())
            {
                for (Field f : nodeClass.getDeclaredFields())
                {
                    String fieldName = f.getName();
                    // parent and children are skipped, yet leaf, id, depth and path are copied as
                    // they are. A field whose property copy throws keeps its default.
                    if (!"serialVersionUID".equals(fieldName)
                        && !"parent".equals(fieldName) && !"children".equals(fieldName))
                    {
                        try
                        {
                            Tool.BEAN.setProperty(bean, fieldName, Tool.BEAN
                                .getProperty(this, fieldName));
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }// ~for
            }
            return (E) bean;
        }
        catch (Exception e)
        {
            // A failure creating the instance is handed to Throw.throwException with the message,
            // and its result is cast to the node type.
            return (E) Throw.throwException("复制节点数据出现异常", e);
        }
    }

    @Override
    public String toString()
    {
        // Parent id and path appear only when set, and the text ends in a newline.
        StringBuilder sb = new StringBuilder();
        sb.append(" Node :").append(getText());
        sb.append(" id is ").append(this.id);
        sb.append(" code is :").append(getCode());
        if (parent != null)
        {
            sb.append(" parent id is :").append(parent.getId());
        }
        if (path != null)
        {
            sb.append(new StringBuilder(" path is ").append(path).toString());
        }
        sb.append(" \n");
        return sb.toString();
    }

    /**
     * Called first by setRoot. Root children match it by having this code as their parentCode.
     */
    protected void setRootProperty()
    {
        this.code = "";
        this.text = "根节点";
    }

    /**
     * @param parent
     * @return
     */
    protected boolean isChild(ITreeNode parent)
    {
        // Compares the given node's code with this node's parentCode through
        // Tool.STRING.safeEquals. setSiblingsChildren uses this check to find the children of the
        // node it runs on.
        return Tool.STRING.safeEquals(parent.getCode(), this.getParentCode());
    }
}
