/*
 * Runs a paged query. It counts matching rows only on the first request, works out the row window
 * for the requested page, and lists those rows. It returns the rows with the PageBean itself
 * placed at index 0.
 */
package com.selmedor.platform.sql.select;

import com.selmedor.platform.sql.Operate;

import java.sql.SQLException;
import java.util.List;

public class Page {
    public static List query(PageBean pageBean) throws SQLException {
        // Uses the select handler for the database named in the bean if one is set, and the
        // default handler otherwise.
        return query(pageBean, pageBean.getDatabase() == null ? Operate.getSelectHandler() : Operate
                .getSelectHandler(pageBean.getDatabase()));
    }

    public static List query(PageBean pageBean, Select handler) throws SQLException {
        int totalRecords = pageBean.getTotalRecords();
        // times is 0 only for a new query. Later requests reuse the total carried in the bean and
        // skip the count query.
        if (pageBean.getTimes() == 0)
            totalRecords = handler.count(pageBean);
        // For page 3 at 20 per page, startIndex is 40 and endIndex is 60.
        pageBean.setStartIndex((pageBean.getPage() - 1) * pageBean.getPerPageNum());
        pageBean.setEndIndex(pageBean.getPage() * pageBean.getPerPageNum());
        return query(pageBean, handler.list(pageBean), totalRecords);
    }

    public static List query(PageBean pageBean, List records, int totalRecords) throws SQLException {
        pageBean.setTotalRecords(totalRecords);
        pageBean.setTimes(pageBean.getTimes() + 1);
        // Callers read the PageBean at index 0 and the rows from index 1. The list returned by the
        // handler must allow insertion.
        records.add(0, pageBean);
        return records;
    }
}
