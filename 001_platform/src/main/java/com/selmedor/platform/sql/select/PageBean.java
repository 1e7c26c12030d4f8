/*
 * Extends SqlBean with paging state: page number, page size, total record count and a counter of
 * how many times the query has run. It derives page navigation from that state. getPageBean
 * rebuilds the state and query conditions from request parameters named by the constants here, so
 * a listing can keep its place across requests. Page.query then fills in the total and advances
 * the counter.
 */
package com.selmedor.platform.sql.select;

import com.selmedor.platform.sql.SqlBean;
import com.selmedor.platform.util.RequestUtils;

import javax.servlet.http.HttpServletRequest;

public final class PageBean extends SqlBean {
    public PageBean() {
        super();
    }
    
    private int totalRecords;

    private int page;

    private int perPageNum;
    
    /**
     * How many times the query has run for this paging state. A value of 0 marks a new query whose
     * total must still be counted.
     */
    private int times;
    
    /**
     * Page size used when perPageNum is zero or negative. It is static and writable, so a change
     * applies to every PageBean.
     */
    public static int defaultPerPageNum = 20;
    
    /**
     * The constants from here on are the request parameter names that getPageBean reads, so a page
     * that posts paging state back must use these names.
     */
    public static final String SELECT_COND = "com.selmedor.platform.sql.SELECT_COND";
    
    public static final String SORT_COND = "com.selmedor.platform.sql.SORT_COND";
    
    public static final String GROUP_COND = "com.selmedor.platform.sql.GROUP_COND";
    
    public static final String HAVING_COND = "com.selmedor.platform.sql.HAVING_COND";
    
    public static final String TIMES = "com.selmedor.platform.sql.TIMES";
    
    public static final String TOTAL_RECORDS = "com.selmedor.platform.sql.TOTAL_RECORDS";
    
    public static final String PAGE = "com.selmedor.platform.sql.PAGE";
    
    public static final String PER_PAGE_NUM = "com.selmedor.platform.sql.PER_PAGE_NUM";
    
    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }   
    
    public boolean isNext() {
        // With 0 records there are 0 total pages, so isNext is false even on page 1.
        if (getPage() < this.getTotalPages())
            return true;
        else
            return false;
    }

    public int getPage() {
        // Any page number below 1, including an unset 0, is treated as page 1.
        return page <= 0 ? 1 : page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPerPageNum() {
        // An unset or negative size falls back to the shared default. With the default of 20, a
        // size of 0 becomes 20.
        return perPageNum <= 0 ? defaultPerPageNum : perPageNum;
    }

    public void setPerPageNum(int perPageNum) {
        this.perPageNum = perPageNum;
    }

    public boolean isPrevious() {
        if (getPage() > 1)
            return true;
        else
            return false;
    }

    public int getTotalPages() {
        // The count rounds up: 41 records at 20 per page gives 2 pages plus 1, so 3. 40 records
        // give exactly 2 pages.
        int pages = getTotalRecords() / (getPerPageNum());
        return getTotalRecords() % getPerPageNum() == 0 ? pages : pages + 1;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * Builds a new bean from request parameters. Page and size values that are out of range are
     * corrected by the getters when read, not here.
     */
    public static PageBean getPageBean(HttpServletRequest request) {
        PageBean pageBean = new PageBean();
        pageBean.setSelectCond(RequestUtils.getParameter(request, SELECT_COND));
        pageBean.setSortCond(RequestUtils.getParameter(request, SORT_COND));
        pageBean.setGroupCond(RequestUtils.getParameter(request, GROUP_COND));
        pageBean.setHavingCond(RequestUtils.getParameter(request, HAVING_COND));
        pageBean.setTimes(RequestUtils.getIntParameter(request, TIMES));
        pageBean.setTotalRecords(RequestUtils.getIntParameter(request, TOTAL_RECORDS));
        pageBean.setPage(RequestUtils.getIntParameter(request, PAGE));
        pageBean.setPerPageNum(RequestUtils.getIntParameter(request, PER_PAGE_NUM));
        return pageBean;
    }
}
