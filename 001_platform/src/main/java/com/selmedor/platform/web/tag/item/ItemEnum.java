/*
 * Maps a code, matched case-insensitively to a constant name, to that constant's preset Items.
 * Each constant copies its array into its own list once, when the enum is initialized.
 */
package com.selmedor.platform.web.tag.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum ItemEnum implements ItemConsts {
	ALL(new Item[] { ITEM_ALL }),
	COM(new Item[] { ITEM_COM }),
	SELECT(new Item[] { ITEM_SELECT }),
	ALL_COM(new Item[] { ITEM_ALL, ITEM_COM });
	
	private List<Item> list = new ArrayList<Item>();
	
	ItemEnum(Item[] items) {
		if (items == null || items.length == 0) {
			return;
		}
		
		for (int i = 0, count = items.length; i < count; i++) {
			this.list.add(items[i]);
		}
	}
	
	public static List<Item> getItemList(String code) {
		for (ItemEnum ie: values()) {
			if (ie.name().equalsIgnoreCase(code)) {
				return Collections.unmodifiableList(ie.list);
			}
		}
		// Any unmatched code, including null, yields a new mutable empty list.
		return new ArrayList<Item>();
	}
}
