/*
 * Builds table names by gluing a prefix before a name or a suffix after it. The default prefix is
 * PF_ and the backup suffix is _BAK, so for example ORDERS becomes PF_ORDERS or ORDERS_BAK.
 */
package com.selmedor.platform.core.consts;

public class TableTool {

	private static String prefix = "PF_";

	private static String bak_suffix = "_BAK";

	public static String getTableNameWithPrefix(String tableName){
		return new StringBuilder(String.valueOf(prefix))
				.append(tableName)
				.toString();
	}

	/**
	 * The prefix parameter shadows the static default, so only the caller's prefix is used here.
	 */
	public static String getTableNameWithPrefix(String tableName,String prefix){
		// String.valueOf turns a null prefix into the text "null" rather than failing.
		return new StringBuilder(String.valueOf(prefix))
				.append(tableName)
				.toString();
	}

	public static String getTableNameWithBakSuffix(String tableName){
		return new StringBuilder(String.valueOf(tableName))
				.append(bak_suffix)
				.toString();
	}

	public static String getTableNameWithSuffix(String tableName,String suffix){
		return new StringBuilder(String.valueOf(tableName))
				.append(suffix)
				.toString();
	}
}
