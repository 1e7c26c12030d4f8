/*
 * Contract for a node identified by a string id that lists the ids it depends on.
 */
package com.selmedor.platform.core.dependgraph;

import java.util.List;

public interface IDependGraphNode {
	
	public String getId();
	
	public List<String> getDepends();

}
