/*
 * Computes paging state for a result set. setIndex takes the total row count and the requested
 * page, works out the page count, clamps the current page, sets the next and previous flags and
 * finds the zero-based offset of the page's first row. setIsGoTO does the same clamping and flags
 * but takes the page count as given and leaves index and offset unchanged. Counts are returned as
 * strings for display, and recordList holds whatever rows the caller sets.
 */
package com.selmedor.platform;

import java.util.ArrayList;

public class Page {
    private int currentPage = 1;
    private int totalPages = 0;
    /**
     * The page size must be set before setIndex, which divides by it; a size of 0 throws
     * ArithmeticException there.
     */
    private int pageRecorders = 10;
    private int totalRows = 0;
    private int index = 0;
    private String offset = null;
    private int pageEndRow = 0;
    private boolean hasNextPage = false;
    private boolean hasPreviousPage = false;
    private ArrayList recordList = null;

    public Page() {
    }

    public String getCurrentPage() {
        return String.valueOf(currentPage);
    }

    public int getPageRecorders() {
        return pageRecorders;
    }

    public void setPageRecorders(int i) {
        pageRecorders=i;
    }


    public String getTotalPages() {
        return String.valueOf(totalPages);
    }

    public String getTotalRows() {
        return String.valueOf(totalRows);
    }

    public void setCurrentPage(int i){
        currentPage = i;
    }

    public void setTotalPages(int i){
        totalPages = i;
    }

    public void setTotalRows(int i){
        totalRows = i;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean b) {
        hasNextPage = b;
    }


    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(boolean b) {
        hasPreviousPage = b;
    }

    public  String getOffset(){
        return offset;
    }

    public  int getIndex(){
        return index;
    }

    public void setIndex(int rows, int realCurrentPage){

        this.totalRows = rows;
        hasPreviousPage = false;
        // Ceiling division: 25 rows at 10 per page gives 3 pages, 20 gives 2 and 0 gives 0.
        if(totalRows % pageRecorders == 0){
            totalPages = totalRows/pageRecorders;
        }else{
            totalPages = totalRows/pageRecorders+1;
        }

        // -1 asks for the last page; any other value below 1 becomes page 1.
        if ( realCurrentPage == -1 ) {
            realCurrentPage = totalPages;
        } else if ( realCurrentPage < 1 ) {
            realCurrentPage = 1;
        }

        // Clamps to the last page; with 0 rows totalPages is 0, so the current page becomes 0.
        if(realCurrentPage >= totalPages){
            realCurrentPage = totalPages;
        }
        this.currentPage = realCurrentPage;
        if(realCurrentPage >= totalPages){
            hasNextPage = false;
        }else{
            hasNextPage= true;
        }
        if(realCurrentPage <= 1){
            hasPreviousPage = false;
        }else{
            hasPreviousPage = true;
        }
        // With 25 rows, page 2 gives 20 < 25, so pageEndRow is 20 and index is 10; page 3 gives 30
        // ≥ 25, so pageEndRow is 25 and index is (3-1)*10 = 20. Math.max keeps index at 0 when
        // there are no pages.
        if(realCurrentPage*pageRecorders < totalRows){
            pageEndRow = realCurrentPage*pageRecorders;
            index = pageEndRow - pageRecorders;
            offset = String.valueOf(index);
        }else{
            pageEndRow = totalRows;
            index = Math.max(totalPages - 1, 0)*pageRecorders ;
            offset = String.valueOf(index);
        }
        DefaultLog.logJ.info(this," this.offset: " + offset);
    }

    /**
     * Unlike setIndex, -1 here becomes page 1, not the last page, and a pages value of 0 forces
     * the current page to 0.
     */
    public void setIsGoTO(int rows, int pages, int realCurrentPage){
        this.totalRows = rows;
        this.totalPages = pages;
        hasPreviousPage = false;

        if ( realCurrentPage < 1 ) {
            realCurrentPage = 1;
        }

        if(realCurrentPage >= totalPages){
            realCurrentPage = totalPages;
        }
        this.currentPage = realCurrentPage;
        if(realCurrentPage >= totalPages){
            hasNextPage = false;
        }else{
            hasNextPage= true;
        }
        if(realCurrentPage <= 1){
            hasPreviousPage = false;
        }else{
            hasPreviousPage = true;
        }
    }
    public String getPageSize(){
    	return new Integer(pageRecorders).toString();
    }

    public ArrayList getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList list) {
        recordList = list;
    }
}
