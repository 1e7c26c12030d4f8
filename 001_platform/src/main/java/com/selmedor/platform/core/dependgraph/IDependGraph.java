/*
 * Contract for a graph over dependency nodes that yields them as a list.
 */
package com.selmedor.platform.core.dependgraph;

import java.util.List;

public interface IDependGraph<E extends IDependGraphNode> {
	
	public List<E> sort();

}
