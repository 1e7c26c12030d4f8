/*
 * String codes for the environment an IP entry belongs to: development, test, production and
 * backup production.
 */
package com.selmedor.platform.core.consts;

interface IpTypeConsts {

	/*** 前台iptype为DEBUG的IP，用于开发环境 */
	static final String IP_DEV = "DEBUG";

	/*** 前台iptype为TEST的IP：用于测试环境 */
	static final String IP_TEST = "TEST";

	/*** 前台iptype为PROD的IP：用于生产环境*/
	static final String IP_PRODUCE = "PROD";

	/*** 前台iptype为BAK的IP：用于备份生产环境*/
	static final String IP_BAK = "BAK";
}
