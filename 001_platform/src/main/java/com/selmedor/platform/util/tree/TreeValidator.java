/*
 * Detects cycles among objects linked by two properties, read through
 * ClassUtils.invokeFieldGetterMethod: a key, and a foreign key that points at another object's
 * key, as TreeBuilder uses id and parent. existCircle first looks for an object whose key equals
 * its own foreign key. It then follows chains from key to foreign key with walk, sharing a
 * processed map of keys known to lie on no cycle.
 */
package com.selmedor.platform.util.tree;

import com.selmedor.platform.util.ClassUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TreeValidator {
	public static boolean existCircle(final Object tree[], String keyName, String foreignKeyName) throws Exception {
		return existCircle(Arrays.asList(tree), keyName, foreignKeyName);
	}

	/**
	 * Checks whether the objects, linked from the keyName property to the
	 * foreignKeyName property, form a circle.
	 */
	public static boolean existCircle(final List tree, String keyName, String foreignKeyName) throws Exception {
		if (tree.isEmpty()) {
			return false;
		}
		// self is parent
		for (int i = 0; i < tree.size(); i++) {
			Object left = tree.get(i);
			Object parent = ClassUtils.invokeFieldGetterMethod(left, keyName);
			Object child = ClassUtils.invokeFieldGetterMethod(left, foreignKeyName);
			if ((parent != null) && (child != null) && parent.equals(child)) {
				return true;
			}
		}
		// circle judge
		List virtualTree = new ArrayList();
		virtualTree.addAll(tree);
		Map processed = new HashMap();
		for (int i = 0; i < virtualTree.size(); i++) {
			Object left = virtualTree.get(i);
			Object parent = ClassUtils.invokeFieldGetterMethod(left, keyName);
			if ((parent == null) || processed.containsKey(parent)) {
				continue;
			}
			Object child = ClassUtils.invokeFieldGetterMethod(left, foreignKeyName);
			Map branch = new HashMap();
			branch.put(parent, null);
			virtualTree.remove(i);
			// Steps back after the removal so that the next element is not skipped.
			i--;
			if (walk(processed, virtualTree, keyName, foreignKeyName, branch, child)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when head is already on the current branch. Example: A(key 1, foreign 2) and
	 * B(key 2, foreign 1). A starts branch {1}, walk(2) adds 2 and finds B, and walk(1) finds 1
	 * already in the branch.
	 */
	private static boolean walk(Map processed, List tree, String keyName, String foreignKeyName, Map branch, Object head) throws Exception {
		if (head == null) {
			return false;
		}
		if (processed.containsKey(head)) {
			return false;
		}
		if (branch.containsKey(head)) {
			return true;
		}
		branch.put(head, null);
		for (int j = 0; j < tree.size(); j++) {
			Object right = tree.get(j);
			Object pr = ClassUtils.invokeFieldGetterMethod(right, keyName);
			if ((pr == null) || processed.containsKey(pr)) {
				continue;
			}
			if (pr.equals(head)) {
				Object cr = ClassUtils.invokeFieldGetterMethod(right, foreignKeyName);
				tree.remove(j);
				j--;
				if (walk(processed, tree, keyName, foreignKeyName, branch, cr)) {
					return true;
				}
			}
		}
		// Head's chain ended without a cycle, so later chains that reach it stop early.
		processed.put(head, null);
		branch.remove(head);
		return false;
	}
}
