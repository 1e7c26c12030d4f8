-- Test only: rows the paging test pages through.
CREATE TABLE T_PAGE_ITEM (
    ID   INT NOT NULL PRIMARY KEY,
    NAME VARCHAR(32) NOT NULL
);
INSERT INTO T_PAGE_ITEM (ID, NAME) VALUES (1, 'item1'), (2, 'item2'), (3, 'item3'), (4, 'item4'), (5, 'item5'), (6, 'item6'), (7, 'item7');
