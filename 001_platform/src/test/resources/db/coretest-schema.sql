-- test table of the core data access tests
CREATE TABLE CORE_TEST (
  ID INT PRIMARY KEY,
  NAME VARCHAR(40),
  USER_NAME VARCHAR(40)
);
INSERT INTO CORE_TEST (ID, NAME, USER_NAME) VALUES (1, 'a', 'ann');
INSERT INTO CORE_TEST (ID, NAME, USER_NAME) VALUES (2, 'b', 'bob');
INSERT INTO CORE_TEST (ID, NAME, USER_NAME) VALUES (3, 'c', 'cid');
INSERT INTO CORE_TEST (ID, NAME, USER_NAME) VALUES (4, 'd', 'dan');
INSERT INTO CORE_TEST (ID, NAME, USER_NAME) VALUES (5, 'e', 'eve');
-- the column catalogue Sybase IQ's LOAD TABLE script is built from
CREATE SCHEMA IF NOT EXISTS SYS;
CREATE TABLE SYS.SYSCOLUMNS (TNAME VARCHAR(40), CNAME VARCHAR(40), COLNO INT);
INSERT INTO SYS.SYSCOLUMNS (TNAME, CNAME, COLNO) VALUES ('CORE_TEST', 'NAME', 2);
INSERT INTO SYS.SYSCOLUMNS (TNAME, CNAME, COLNO) VALUES ('CORE_TEST', 'ID', 1);
INSERT INTO SYS.SYSCOLUMNS (TNAME, CNAME, COLNO) VALUES ('CORE_TEST', 'USER_NAME', 3);
-- Test-only parameters of ConfigTest, loaded into Config by ConfigInitFormDatabase at start-up (after db/schema.sql).
-- The first one has neither value nor default; 'hex=...' is stored already encoded; OTHER is not a SYSTEM_CONFIG group.
INSERT INTO PF_PARAM_INFO (PARAM_CODE, PARAM_NAME, GROUP_ID, STORE_TYPE, DEFAULT_VALUE, SEQNO) VALUES
    ('test.unset', 'unset', 'SYSTEM_CONFIG', 'text', NULL, 1),
    ('test.plain', 'plain', 'SYSTEM_CONFIG', 'text', 'default', 2),
    ('test.default', 'default only', 'SYSTEM_CONFIG', NULL, 'fallback', 3),
    ('test.secret', 'base64', 'SYSTEM_CONFIG', 'base64', NULL, 4),
    ('test.hex', 'hex', 'SYSTEM_CONFIG', 'text', NULL, 5),
    ('test.password', 'md5', 'SYSTEM_CONFIG', 'md5', NULL, 6),
    ('test.other', 'other group', 'OTHER', 'text', 'other', 7);
INSERT INTO PF_SYSTEM_CONFIG (PARAM_CODE, VALUE) VALUES
    ('test.plain', 'plain'), ('test.secret', 's3cret'), ('test.hex', 'hex=733363726574'), ('test.password', 'pw');
