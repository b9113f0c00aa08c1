package com.project.common.base.entity;

import java.util.List;

/**
 * 分页列表：一页数据和分页信息
 */
public class ListEntity<T> {

    private List<T> list;
    private PageEntity page;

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
}
