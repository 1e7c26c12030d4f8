/*
 * Checks the order DependGraph.sort gives to DependGraphNode lists by mapping the sorted nodes to
 * their ids and comparing them with an expected list. A two-node cycle must instead raise a
 * PlatformException whose message shows the cycle's path.
 */
package com.selmedor.platform.core.dependgraph.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.selmedor.platform.core.exception.PlatformException;

/**
 * The order InitManage and JobContainer run their classes in: dependencies first, otherwise the input order;
 * a cycle is refused.
 */
public class DependGraphTest
{
	private static List<String> sort(DependGraphNode... nodes)
	{
		List<String> ids = new ArrayList<String>();
		for (DependGraphNode node : new DependGraph<DependGraphNode>(Arrays.asList(nodes)).sort())
		{
			ids.add(node.getId());
		}
		return ids;
	}

	@Test
	public void dependenciesComeFirstAndACycleIsRefused()
	{
		// c has no dependency and comes first, b needs c, and a needs b. "missing" names no node
		// and is passed over without error, and the independent d keeps its place after them.
		assertEquals(Arrays.asList("c", "b", "a", "d"), sort(new DependGraphNode("a", new Object[] { "b", "missing" }),
			new DependGraphNode("b", new Object[] { "c" }), new DependGraphNode("c"), new DependGraphNode("d")));
		try
		{
			// a and b each depend on the other, so sort must throw before returning; reaching
			// fail() would mean the cycle went undetected.
			sort(new DependGraphNode("a", new Object[] { "b" }), new DependGraphNode("b", new Object[] { "a" }));
			fail();
		}
		catch (PlatformException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("a -> b -> a"));
		}
	}
}
