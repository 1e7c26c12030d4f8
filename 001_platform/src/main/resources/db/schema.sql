-- Tables of the Spring MVC platform (H2), run at start-up by Spring's jdbc initialiser.
-- Server IPs and their type: Common.isDebug() counts the rows (IP = this server, IP_TYPE = 'DEBUG').
CREATE TABLE PF_IP_INFO (
    IP      VARCHAR(64) NOT NULL,
    IP_TYPE VARCHAR(16) NOT NULL,
    PRIMARY KEY (IP, IP_TYPE)
);

-- Parameters (issue 6, configuration): ConfigInitFormDatabase loads the group SYSTEM_CONFIG into Config at start-up,
-- each value (or its default when unset) stored through its STORE_TYPE (text, base64, hex, md5, sha).
CREATE TABLE PF_PARAM_INFO (
    PARAM_CODE    VARCHAR(128) NOT NULL PRIMARY KEY,
    PARAM_NAME    VARCHAR(256),
    GROUP_ID      VARCHAR(64)  NOT NULL,
    STORE_TYPE    VARCHAR(16),
    DEFAULT_VALUE VARCHAR(1024),
    SEQNO         INT
);
CREATE TABLE PF_SYSTEM_CONFIG (
    PARAM_CODE VARCHAR(128) NOT NULL PRIMARY KEY,
    VALUE      VARCHAR(1024)
);
