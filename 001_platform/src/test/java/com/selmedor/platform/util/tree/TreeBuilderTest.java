/*
 * Builds two small node lists into WebFXTree script and compares the exact output, including how
 * quotes and '<' in a name are escaped. It then closes a loop among three nodes and expects
 * buildTree to reject it.
 */
package com.selmedor.platform.util.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/** TreeBuilder writes the WebFXTree script of a tree and refuses a tree with a circle (TreeValidator). */
public class TreeBuilderTest
{
	@Test
	public void buildsTheScriptAndRefusesACircle()
	{
		TreeNode root = node("1", null, "Root");
		TreeNode child = node("2", "1", "Child");
		// A checked node adds a document.all(...).checked=true statement keyed by its value.
		child.setChecked(true);
		assertEquals("<script language=\"javascript\">var node1 = new WebFXTree(\"Root\", \"v1\"); "
			+ "var node2 = new WebFXTreeItem(\"Child\", \"v2\"); node1.add(node2); document.write(node1); "
			+ "document.all(\"v2\").checked=true; </script>", TreeBuilder.buildTree(Arrays.asList(root, child)));
		// names and values stay text inside the script's strings
		assertEquals("<script language=\"javascript\">var node4 = new WebFXTree(\"Say \\\"hi\\\" a\\u003Cb\", \"v4\"); "
			+ "document.write(node4); </script>", TreeBuilder.buildTree(Arrays.asList(node("4", null, "Say \"hi\" a<b"))));
		// Root now points to node 3, whose parent is 2, whose parent is 1, so the parents run in a
		// circle: 1 to 3 to 2 to 1.
		root.setParent("3");
		try
		{
			// This uses the array overload of buildTree, where the earlier calls passed lists.
			TreeBuilder.buildTree(new TreeNode[] { root, child, node("3", "2", "Loop") });
			fail("a circle was accepted");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	/**
	 * Each node's value is "v" plus its id, which is what the expected script's second arguments
	 * rely on.
	 */
	private static TreeNode node(String id, String parent, String name)
	{
		TreeNode node = new TreeNode();
		node.setId(id);
		node.setParent(parent);
		node.setName(name);
		node.setValue("v" + id);
		return node;
	}
}
