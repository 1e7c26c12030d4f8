-- Seed rows of the Spring MVC platform (H2), run after db/schema.sql.
-- 127.0.0.1 is a debug server.
INSERT INTO PF_IP_INFO (IP, IP_TYPE) VALUES ('127.0.0.1', 'DEBUG');
