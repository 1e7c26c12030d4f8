package com.selmedor.platform.core.tree;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

/**
 * Tree node linked to its parent and children. In TreeNode, the id, depth, path and links are
 * assigned while the tree is built.
 */
public interface ITreeNode extends Serializable
{
    /**
     * 根节点ID，一般设置为0
     */
    public static final int ROOT_ID = 0;

    /**
     * 根节点深度，一般设置为0
     */
    public static final int ROOT_DEPTH = 0;

    /**
     * 获取树节点id。
     * 
     * @return
     */
    public int getId();

    /**
     * 获取树节点code。
     * 
     * @return 一般为文本化的标识符。
     */
    public String getCode();

    /**
     * 获取树节点显示文本。
     * 
     * @return 一般给客户端显示的文本。
     */
    public String getText();

    /**
     * 是否为叶子节点。
     * 
     * @return
     */
    public boolean isLeaf();

    /**
     * 是否被选中。
     * 
     * @return
     */
    public boolean isChecked();

    /**
     * 获取当前节点选中状态。由于是树的结构，定义三种状态： 全选、未选、半选
     * 
     * @return
     */
    public int getCheckedStatus();

    /**
     * 获取节点备注信息。
     * 
     * @return
     */
    public String getMemo();

    /**
     * 获取当前深度的深度.
     * 
     * @return 如果是根节点返回0
     */
    public int getDepth();

    /**
     * 获取当前节点的路径。
     * 
     * @return
     */
    public String getPath();

    /**
     * Left out of JSON so serialization does not loop from child to parent and back.
     */
    @JsonIgnore
    public <E extends ITreeNode> E getParent();

    /**
     * @return 此方法不建议修改列表add或clear。
     */
    public <E extends ITreeNode> List<E> getChildren();

    /**
     * 获取子节点（只包含直接子节点）符合过滤条件的节点。
     * 
     * @param filter
     *            null表示不过滤
     * @return
     */
    public <E extends ITreeNode> List<E> getChildren(INodeFilter<E> filter);

    /**
     * Left out of JSON because the children already nest. In TreeNode this list also starts with
     * the node itself.
     */
    @JsonIgnore
    public <E extends ITreeNode> List<E> getAllChildren();

    /**
     * 获取所有子节点（包含直接，间接）符合过滤条件的节点。
     * 
     * @param filter
     *            null表示不过滤
     * @return
     */
    public <E extends ITreeNode> List<E> getAllChildren(INodeFilter<E> filter);

    /**
     * 拷贝当前节点的数据。
     * 
     * @return
     */
    public <E extends ITreeNode> E copyNode();
}
