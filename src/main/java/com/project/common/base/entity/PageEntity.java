/*
 * Serializable holder of the four paging numbers, so it can travel in an Intent or Bundle; its
 * setters store values as given, with no checks.
 */
package com.project.common.base.entity;

import java.io.Serializable;

/**
 * 分页信息：当前页（从 1 开始）、每页条数、总条数、总页数
 */
public class PageEntity implements Serializable {

    private int currentPage;
    private int pageSize;
    private int totalCount;
    /**
     * Not computed from totalCount and pageSize here; it holds whatever was set or received.
     */
    private int pageCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
