/*
 * Holds a node's id and its list of dependency ids, both fixed at construction, plus three
 * settable fields, srcNode, nodeStatus and dependIndex, that nothing in this class reads. Both
 * filling constructors turn each non-null entry into a string with toString and drop repeats,
 * keeping first-seen order. Subclasses such as JobContainer's job wrapper pass in the values these
 * constructors use.
 */
package com.selmedor.platform.core.dependgraph.impl;

import com.selmedor.platform.core.dependgraph.IDependGraphNode;

import java.util.ArrayList;
import java.util.List;

public class DependGraphNode implements IDependGraphNode {

    private String id;

    /**
     * Left null, not empty, when no dependencies were given, so readers of getDepends must handle
     * null.
     */
    private List<String> depends;

    private DependGraphNode srcNode;

    /**
     * Starts at 0 and changes only through setNodeStatus.
     */
    private int nodeStatus;

    /**
     * Starts at 0 and changes only through setDependIndex.
     */
    private int dependIndex;

    /**
     * Leaves depends null, the same as passing an empty list.
     */
    public DependGraphNode(String id) {
        this.id = id;
    }

    public DependGraphNode(String id, List<?> depends) {
        this.id = id;
        if (depends != null && depends.size() > 0) {
            List<String> dps = new ArrayList<String>();
            for (Object dp : depends) {
                if (dp != null) {
                    // Repeats are judged by string form, e.g. entries "A", null, "A", "B" give
                    // ["A", "B"]; a Class entry would be stored as its toString form, starting
                    // with "class ".
                    String depend = dp.toString();
                    if (!dps.contains(depend)) {
                        dps.add(depend);
                    }
                }
            }
            this.depends = dps;
        }
    }

    /**
     * Same filtering as the list constructor, applied to an array.
     */
    public DependGraphNode(String id, Object[] depends) {
        this.id = id;
        if (depends != null && depends.length > 0) {
            List<String> dps = new ArrayList<String>();
            for (Object dp : depends) {
                if (dp != null) {
                    String depend = dp.toString();
                    if (!dps.contains(depend)) {
                        dps.add(depend);
                    }
                }
            }
            this.depends = dps;
        }
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public List<String> getDepends() {
        // Returns the stored list itself, so a caller that changes it changes this node's
        // dependencies.
        return this.depends;
    }

    public DependGraphNode getSrcNode() {
        return srcNode;
    }

    public void setSrcNode(DependGraphNode srcNode) {
        this.srcNode = srcNode;
    }

    public int getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(int nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public int getDependIndex() {
        return dependIndex;
    }

    public void setDependIndex(int dependIndex) {
        this.dependIndex = dependIndex;
    }

}
