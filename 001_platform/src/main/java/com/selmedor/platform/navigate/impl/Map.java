package com.selmedor.platform.navigate.impl;

import java.util.HashMap;

/**
 * The navigate maps of the application by name, each a HashMap of position id to Position.
 */
public final class Map {

	private static final Map instance = new Map();

	private java.util.Map maps = java.util.Collections.synchronizedMap(new HashMap());

	private Map() {
	}

	public static Map getInstance() {
		return instance;
	}

	public HashMap getMap(String name) {
		return (HashMap) maps.get(name);
	}

	public void putMap(String name, HashMap map) {
		maps.put(name, map);
	}
}
