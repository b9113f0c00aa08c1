/*
 * Subclasses inherit a page number that starts at 1, so a new request asks for the first page.
 */
package com.project.common.base.entity;

import java.io.Serializable;

/**
 * 分页请求参数的基类，请求体实体继承它
 */
public class PageParamEntity implements Serializable {

    private int currentPage = 1;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
