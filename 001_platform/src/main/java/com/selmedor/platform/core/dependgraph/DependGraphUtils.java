/*
 * Builds a new DependGraph from the given nodes on each call and returns whatever its sort
 * produces.
 */
package com.selmedor.platform.core.dependgraph;

import com.selmedor.platform.core.dependgraph.impl.DependGraph;
import com.selmedor.platform.core.dependgraph.impl.DependGraphNode;

import java.util.List;

public class DependGraphUtils {

    public static <E extends DependGraphNode> List<E> sort(List<E> nodeList) {
        return new DependGraph<E>(nodeList).sort();
    }

}
