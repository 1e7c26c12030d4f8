-- Tables of the Spring MVC platform (H2), run at start-up by Spring's jdbc initialiser.
-- Server IPs and their type: Common.isDebug() counts the rows (IP = this server, IP_TYPE = 'DEBUG').
CREATE TABLE PF_IP_INFO (
    IP      VARCHAR(64) NOT NULL,
    IP_TYPE VARCHAR(16) NOT NULL,
    PRIMARY KEY (IP, IP_TYPE)
);

-- Authorisation (authority/, MyBatis mappers authority/dao/*Mapper.xml).
-- Functions (menus): a tree by PARENT_FUNC_ID, siblings ordered by SEQ; NEED_LOGIN and DISPLAY_FLAG are 'Y'/'N'.
CREATE TABLE PF_FUNCTION (
    FUNC_ID        VARCHAR(64)  NOT NULL PRIMARY KEY,
    PARENT_FUNC_ID VARCHAR(64),
    FUNC_NAME      VARCHAR(128),
    URL            VARCHAR(256),
    SEQ            INT,
    NEED_LOGIN     CHAR(1),
    DISPLAY_FLAG   CHAR(1)
);
-- Functions granted to a role.
CREATE TABLE PF_ROLE_FUNC_RLN (
    ROLE_ID VARCHAR(64) NOT NULL,
    FUNC_ID VARCHAR(64) NOT NULL,
    PRIMARY KEY (ROLE_ID, FUNC_ID)
);
-- Roles of a user.
CREATE TABLE PF_USER_ROLE_RLN (
    USER_ID VARCHAR(64) NOT NULL,
    ROLE_ID VARCHAR(64) NOT NULL,
    PRIMARY KEY (USER_ID, ROLE_ID)
);
-- Parameters of the configuration: ConfigInitFormDatabase loads the group SYSTEM_CONFIG into Config at start-up,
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
