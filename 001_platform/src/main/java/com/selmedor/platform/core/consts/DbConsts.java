/*
 * Combines the configuration-key and table-name constants with the ToolConsts base class.
 */
package com.selmedor.platform.core.consts;

import com.selmedor.platform.core.util.ToolConsts;

public class DbConsts extends ToolConsts implements JndiConfigNameConsts, TableConsts {

	public DbConsts() {
	}
}
