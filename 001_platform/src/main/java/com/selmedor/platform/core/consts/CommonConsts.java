/*
 * Shared constant holder that gathers the database, table-name and IP-type constants under one
 * class.
 */
package com.selmedor.platform.core.consts;

public class CommonConsts extends DbConsts implements IpTypeConsts {

	public static final String MESSAGE_MANAGER = "MESSAGE_MANAGER";
	
	public CommonConsts() {
	}
	
}
