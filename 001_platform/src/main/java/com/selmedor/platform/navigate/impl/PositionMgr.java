/*
 * Wraps a map of position ids to Position objects and turns an id into its chain of ancestors.
 */
package com.selmedor.platform.navigate.impl;

import java.util.ArrayList;
import java.util.HashMap;

public final class PositionMgr {

	private HashMap hashMap;

	private PositionMgr(HashMap map) {
		this.hashMap = map;
	}

	/**
	 * Returns null for a null map instead of building an empty manager.
	 */
	public static PositionMgr newInstance(HashMap map) {
		if (map != null) {
			return new PositionMgr(map);
		} else {
			return null;
		}
	}

	private Position getPosition(String id) {
		return (Position) hashMap.get(id);
	}

	// Collects the positions from the given one up through its parents to the root
	ArrayList getPath(String currId) {

		if (currId == null)
			return null;

		ArrayList arrayList = new ArrayList();

		Position position = null;

		// Stops when the parent id is null or empty; an id missing from the map makes the whole
		// result null.
		do {
			position = getPosition(currId);

			if (position == null)
				return null;

			arrayList.add(position);

			currId = position.getParent();
		} while ((currId != null) && (!currId.equals("")));

		return arrayList;
	}
}
