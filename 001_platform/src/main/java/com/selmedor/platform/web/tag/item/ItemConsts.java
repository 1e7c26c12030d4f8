/*
 * Shared preset Item constants that ItemEnum groups into named, ready-made item lists.
 */
package com.selmedor.platform.web.tag.item;

interface ItemConsts {
	public static final Item ITEM_ALL = Item.newItem("", "全部");
	public static final Item ITEM_COM = Item.newItem("com", "公共");
	public static final Item ITEM_SELECT = Item.newItem("", "--请选择--");
}
