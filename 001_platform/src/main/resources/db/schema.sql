-- Tables of the Spring MVC platform (H2), run at start-up by Spring's jdbc initialiser.
-- Server IPs and their type: Common.isDebug() counts the rows (IP = this server, IP_TYPE = 'DEBUG').
CREATE TABLE PF_IP_INFO (
    IP      VARCHAR(64) NOT NULL,
    IP_TYPE VARCHAR(16) NOT NULL,
    PRIMARY KEY (IP, IP_TYPE)
);
