/*
 * Orders a node list so that each node comes after the nodes it depends on, using a depth-first
 * search. The traversal state lives on the nodes themselves: a status of NEW, VISITING or DONE,
 * the index of the next dependency to visit, and the node that led to the visit. sort resets that
 * state on every node, then walks the nodes in list order, so unrelated nodes keep their order. A
 * cycle is passed to Throw.throwException together with its path.
 */
package com.selmedor.platform.core.dependgraph.impl;

import com.selmedor.platform.core.dependgraph.IDependGraph;
import com.selmedor.platform.core.exception.Throw;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 依赖图：被依赖的节点排在依赖它的节点之前，其余保持原顺序
 */
public class DependGraph<E extends DependGraphNode> implements IDependGraph<E> {

    private static final int NEW = 0;

    private static final int VISITING = 1;

    private static final int DONE = 2;

    private List<E> nodeList;

    public DependGraph(List<E> nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public List<E> sort() {
        List<E> result = new ArrayList<E>();
        if (nodeList == null) {
            return result;
        }
        // Maps each id to its node for dependency lookup. With a duplicate id, the later node
        // replaces the earlier one in the map, although both are still visited from the list.
        Map<String, E> nodes = new LinkedHashMap<String, E>();
        for (E node : nodeList) {
            node.setNodeStatus(NEW);
            node.setDependIndex(0);
            node.setSrcNode(null);
            nodes.put(node.getId(), node);
        }
        for (E node : nodeList) {
            visit(node, nodes, result);
        }
        return result;
    }

    /**
     * 深度优先：先放入依赖，再放入自身；依赖不在图中时忽略
     */
    private void visit(E node, Map<String, E> nodes, List<E> result) {
        if (node.getNodeStatus() == DONE) {
            return;
        }
        node.setNodeStatus(VISITING);
        List<String> depends = node.getDepends();
        // dependIndex is kept on the node, so the loop resumes where it stopped and each
        // dependency is taken once.
        while (depends != null && node.getDependIndex() < depends.size()) {
            E depend = nodes.get(depends.get(node.getDependIndex()));
            node.setDependIndex(node.getDependIndex() + 1);
            // Dependency ids that are not in the list are skipped.
            if (depend == null) {
                continue;
            }
            // Reaching a node that is still VISITING means it is on the current path, so the
            // dependencies form a cycle.
            if (depend.getNodeStatus() == VISITING) {
                Throw.throwException(new StringBuilder("circular dependency: ").append(cycle(node, depend)).toString());
            }
            depend.setSrcNode(node);
            visit(depend, nodes, result);
        }
        node.setNodeStatus(DONE);
        result.add(node);
    }

    /**
     * 循环依赖的路径
     */
    private String cycle(DependGraphNode from, DependGraphNode to) {
        // Follows srcNode links back from "from" to "to", prepending each id. Take A depending on
        // B and B depending on A. The path starts as "A", then B is prepended to give "B -> A".
        // The walk reaches A and stops, and A is prepended, giving "A -> B -> A".
        StringBuilder sb = new StringBuilder(to.getId());
        for (DependGraphNode n = from; n != null && n != to; n = n.getSrcNode()) {
            sb.insert(0, " -> ").insert(0, n.getId());
        }
        return sb.insert(0, " -> ").insert(0, to.getId()).toString();
    }
}
