/*
 * One page of list results, with the paging numbers either nested in page or flat beside list,
 * depending on the endpoint.
 */
package com.project.common.base.entity;

import java.util.List;

/**
 * 分页列表：一页数据和分页信息（分页信息在 page 里；任务列表的接口把它们平铺在列表旁边）
 */
public class ListEntity<T> {

    private List<T> list;
    private PageEntity page;
    /**
     * The flat fields have getters only and stay 0 when the response nests its paging in page.
     */
    private int currentPage;
    private int pageSize;
    private int totalCount;
    private int pageCount;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }
}
