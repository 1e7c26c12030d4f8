package com.selmedor.platform.util.tree;

import java.util.List;

import org.springframework.web.util.JavaScriptUtils;

/**
 * tree builder
 * 
 * <ul>
 * This util create a tree on the base of java api.
 * <li>id: this is the only id of one node. CANNOT be repeated, case-sensitive.
 * <li>parent: the node's parent's id-value, if it's a root node, its parent is
 * "" or null, case-sensitive.
 * <li>name: the node's name, it will display on the page
 * <li>value: the node's value, it will not display on the page, but you can use
 * it to handle your program.
 * <li>disable: if true, the node's checkbox is disabled
 * <li>checked: if true, the node's checkbox is checked
 * </ul>
 * 
 * 
 */
public final class TreeBuilder {
	/**
	 * @param list
	 *            list of treenode. the id can NOT be repeated
	 * @return string contains java script to show a tree on the web page
	 */
	public static String buildTree(List list) {
		// Every element must be a TreeNode, or toArray throws ArrayStoreException.
		return buildTree((TreeNode[]) list.toArray(new TreeNode[list.size()]));
	}

	/**
	 * @param tree
	 *            array of treenode. the id can NOT be repeated
	 * @return string contains java script to show a tree on the web page
	 */
	public static String buildTree(final TreeNode tree[]) {
		// An empty tree yields "", not an empty script block.
		if (tree.length == 0) {
			return "";
		}
		try {
			// Any failure, including reflection on the id and parent getters, is turned into
			// IllegalArgumentException.
			if (TreeValidator.existCircle(tree, "id", "parent")) {
				throw new IllegalArgumentException(" [ Tree exist circle! ] ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		StringBuffer sb = new StringBuffer();
		// Holds -1 for non-root nodes and the node's own index for roots, so roots are written in
		// input order.
		final int rootIndex[] = new int[tree.length];
		for (int i = 0; i < tree.length; i++) {
			rootIndex[i] = -1;
		}
		sb.append("<script language=\"javascript\">");
		// declare all node
		for (int i = 0; i < tree.length; i++) {
			TreeNode node = tree[i];
			if (node.getParent() == null || node.getParent().equals("")) {
				sb.append(declareRoot(node));
				rootIndex[i] = i;
			} else {
				sb.append(declareItem(node));
			}
		}
		// tie all child node to its parent
		for (int i = 0; i < tree.length; i++) {
			sb.append(linkToParent(tree[i]));
		}
		// show all root node
		for (int i = 0; i < tree.length; i++) {
			if (rootIndex[i] != -1) {
				sb.append("document.write(");
				sb.append("node");
				// Ids and parent ids are used unescaped inside JavaScript variable names: id "12"
				// gives node12. They must therefore be valid identifier characters.
				sb.append(tree[rootIndex[i]].getId());
				sb.append("); ");
			}
		}
		// set item checked and disabled states
		for (int i = 0; i < tree.length; i++) {
			sb.append(checkedScript(tree[i]));
			sb.append(disabledScript(tree[i]));
		}
		sb.append("</script>");
		return sb.toString();
	}

	private static String declareRoot(TreeNode node) {
		StringBuffer sb = new StringBuffer();
		sb.append("var ");
		sb.append("node");
		sb.append(node.getId());
		sb.append(" = new WebFXTree(\"");
		sb.append(JavaScriptUtils.javaScriptEscape(node.getName()));
		sb.append("\", \"");
		sb.append(JavaScriptUtils.javaScriptEscape(node.getValue()));
		sb.append("\"); ");
		return sb.toString();
	}

	private static String declareItem(TreeNode node) {
		StringBuffer sb = new StringBuffer();
		sb.append("var ");
		sb.append("node");
		sb.append(node.getId());
		sb.append(" = new WebFXTreeItem(\"");
		sb.append(JavaScriptUtils.javaScriptEscape(node.getName()));
		sb.append("\", \"");
		sb.append(JavaScriptUtils.javaScriptEscape(node.getValue()));
		sb.append("\"); ");
		return sb.toString();
	}

	private static String linkToParent(TreeNode node) {
		StringBuffer sb = new StringBuffer();
		if (node.getParent() != null && !node.getParent().equals("")) {
			sb.append("node");
			sb.append(node.getParent());
			sb.append(".add(");
			sb.append("node");
			sb.append(node.getId());
			sb.append("); ");
		}
		return sb.toString();
	}

	private static String checkedScript(TreeNode node) {
		StringBuffer sb = new StringBuffer();
		if (node.isChecked()) {
			sb.append("document.all(\"");
			sb.append(JavaScriptUtils.javaScriptEscape(node.getValue()));
			sb.append("\").checked=true; ");
		}
		return sb.toString();
	}

	private static String disabledScript(TreeNode node) {
		StringBuffer sb = new StringBuffer();
		if (node.isDisable()) {
			sb.append("document.all(\"");
			sb.append(JavaScriptUtils.javaScriptEscape(node.getValue()));
			sb.append("\").disabled=true; ");
		}
		return sb.toString();
	}
}
