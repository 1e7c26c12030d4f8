package com.selmedor.platform.core.tree;

import com.selmedor.platform.core.filter.IFilter;

/**
 * 树节点过滤器
 */
public interface INodeFilter<E extends ITreeNode> extends IFilter<E>
{

}
