/*
 * Property keys read from a database configuration entry. The db.* keys describe the connection
 * itself. The bcp.* keys supply the server, user and password that SybaseASE passes to the bcp
 * command, and bcp.cmd is looked up through Config to name that command. The ftp.* keys let
 * SybaseIQ upload a data file before it is loaded.
 */
package com.selmedor.platform.core.consts;

interface JndiConfigNameConsts {

	/*** 数据库类型 */
	static final String DB_TYPE = "db.type";

	/*** URL定义 */
	static final String DB_URL = "db.url";

	/*** 用户名定义 */
	static final String DB_USERNAME = "db.username";

	/*** 密码定义 */
	static final String DB_PASSWORD = "db.password";

	/*** 数据库服务器名 */
	static final String BCP_SERVER = "bcp.server";

	/*** 数据加载用户名定义 */
	static final String BCP_USERNAME = "bcp.username";

	/*** 数据加载密码定义 */
	static final String BCP_PASSWORD = "bcp.password";

	/*** bcp命令名称 */
	static final String BCP_CMD = "bcp.cmd";

	/*** FTP主机名称 */
	static final String FTP_HOST = "ftp.host";

	/*** FTP端口 */
	static final String FTP_PORT = "ftp.port";

	/*** FTP用户名 */
	static final String FTP_USERNAME = "ftp.username";

	/*** FTP密码 */
	static final String FTP_PASSWORD = "ftp.password";

	/*** FTP路径 */
	static final String FTP_PATH = "ftp.path";
}
