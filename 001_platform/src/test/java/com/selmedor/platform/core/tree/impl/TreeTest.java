/*
 * Builds a three-level tree a, b, c from flat nodes linked by parent code. It checks that
 * getSubTree returns new node objects whose children and path text are rebuilt from the sub-tree's
 * own nodes.
 */
package com.selmedor.platform.core.tree.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.Arrays;

import org.junit.Test;

import com.selmedor.platform.core.tree.ITree;
import com.selmedor.platform.core.tree.TreeFactory;

/**
 * Trees built from nodes by code and parent code; a sub-tree is made of copies of its nodes.
 */
public class TreeTest
{
	@Test
	public void aSubTreeHoldsCopiesOfTheNodeAndItsChildren()
	{
		ITree<TreeNode> tree = TreeFactory.builder(Arrays.asList(node("a", null, "A"), node("b", "a", "B"), node("c", "b", "C")));
		ITree<TreeNode> sub = tree.getSubTree("b");
		TreeNode b = sub.getNode("b");
		assertNotSame(tree.getNode("b"), b);
		assertEquals("B", b.getText());
		// The path joins node texts from the sub-tree root downward with -->, so it starts at B
		// rather than A.
		assertEquals(Arrays.asList(sub.getNode("c")), b.getChildren());
		assertEquals("B-->C", sub.getNode("c").getPath());
	}

	private static TreeNode node(String code, String parentCode, String text)
	{
		TreeNode node = new TreeNode();
		node.setCode(code);
		node.setParentCode(parentCode);
		node.setText(text);
		return node;
	}
}
